/*
 * Exercises SRLogin's start. With no stored session it shows the email form; with a token stored
 * by Jobs.signIn it goes home by itself and loads the user's profile and settings. Email login
 * through the form goes home with the right password and puts the auth error on the password field
 * with a wrong one.
 */
package com.QuavoVio.HopIn.Login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.QuavoVio.HopIn.Base.SRBaseActivity;
import com.QuavoVio.HopIn.Jobs;
import com.QuavoVio.HopIn.Planned.SRPlannedRoutes;
import com.QuavoVio.HopIn.Profile.UserProfileLoader;
import com.QuavoVio.HopIn.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The start, with and without a stored session, and the email login through SRLogin's own views.
 */
@RunWith(RobolectricTestRunner.class)
public class SRLoginTest {

    @Before
    public void newProcess() {
        Jobs.newProcess();
    }

    @After
    public void endProcess() {
        Jobs.endProcess();
    }

    private static Intent nextStarted(SRLogin login) throws Exception {
        // getNextStartedActivity takes the intent off the queue, so it is kept in the array as the
        // condition checks it.
        final Intent[] next = new Intent[1];
        Jobs.waitFor(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void emailLoginGoesHome() throws Exception {
        String email = Jobs.register("Anna", "secret1");
        SRLogin login = Robolectric.buildActivity(SRLogin.class).setup().get();

        ((EditText) login.findViewById(R.id.email)).setText(email);
        ((EditText) login.findViewById(R.id.password)).setText("secret1");
        login.findViewById(R.id.sign_in_button).performClick();

        assertEquals(SRPlannedRoutes.class.getName(), nextStarted(login).getComponent().getClassName());
        assertNotNull(LoginSession.token);
    }

    @Test
    public void wrongPasswordShowsErrorOnPasswordField() throws Exception {
        String email = Jobs.register("Bill", "secret1");
        SRLogin login = Robolectric.buildActivity(SRLogin.class).setup().get();

        ((EditText) login.findViewById(R.id.email)).setText(email);
        EditText password = login.findViewById(R.id.password);
        password.setText("wrong12");
        login.findViewById(R.id.sign_in_button).performClick();

        // The error is set only after the server answers, so it is polled instead of read right
        // after the click.
        Jobs.waitFor(() -> password.getError() != null);
        assertEquals(login.getString(R.string.exception_hopin_auth), password.getError().toString());
    }

    @Test
    public void freshStartShowsLoginForm() {
        SRLogin login = Robolectric.buildActivity(SRLogin.class).setup().get();
        assertEquals(View.VISIBLE, login.findViewById(R.id.email).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.sign_in_button).getVisibility());
    }

    @Test
    public void storedSessionLogsInAutomatically() throws Exception {
        Jobs.signIn("Carla");

        ActivityController<SRLogin> controller = Robolectric.buildActivity(SRLogin.class).setup();

        // No field is touched: the stored token alone must lead home.
        assertEquals(SRPlannedRoutes.class.getName(), nextStarted(controller.get()).getComponent().getClassName());
        assertEquals("Carla", UserProfileLoader.getUser().getDisplayName());
        // Settings are loaded apart from the profile, so the test waits until SRBaseActivity's
        // static holds them.
        Jobs.waitFor(() -> SRBaseActivity.userSettingsJson != null);
    }
}
