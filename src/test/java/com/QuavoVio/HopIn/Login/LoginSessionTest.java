/*
 * Checks how the app reacts when the server refuses the client. In the first test, a second login
 * for the same account supersedes the token stored by Jobs.signIn. The home screen then passes an
 * intent back to itself, leaves for SRLogin with a not-logged-in toast, and SRLogin drops the
 * stored token and shows the form. In the second test, a system property raises the minimum
 * version, and SRLogin's update dialog sends the user to the store listing and closes.
 */
package com.QuavoVio.HopIn.Login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.QuavoVio.HopIn.Globals.GlobalFunctions;
import com.QuavoVio.HopIn.Jobs;
import com.QuavoVio.HopIn.Planned.SRPlannedRoutes;
import com.QuavoVio.HopIn.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * A session the server no longer takes ends on the login form; a client the server finds too
 * old is told to update.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginSessionTest {

    @Before
    public void newProcess() {
        Jobs.newProcess();
    }

    @After
    public void endProcess() {
        Jobs.endProcess();
    }

    private static Intent nextStarted(Activity activity) throws Exception {
        final Intent[] next = new Intent[1];
        Jobs.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void sessionTakenOverElsewhereEndsOnLoginForm() throws Exception {
        Jobs.signIn("Lea");
        // signIn stores the email beside the token, so it is read back here to log in a second
        // time.
        String email = RuntimeEnvironment.getApplication().getSharedPreferences("userlogininfo", Context.MODE_PRIVATE)
                .getString("email", "");
        // The same account signs in on another device: the stored token is superseded (code 10).
        Jobs.post("user", "login", new JSONObject().put("email", email)
                .put("password", GlobalFunctions.sha256Hex("secret1")), null);

        ActivityController<SRPlannedRoutes> home = Robolectric.buildActivity(SRPlannedRoutes.class).setup();
        // CLEAR_TOP | SINGLE_TOP brings the intent back to the home screen, which leaves for login.
        home.newIntent(nextStarted(home.get()));
        // After the home screen takes back the first intent, the next one it starts is the one
        // that leaves for login.
        Intent toLogin = nextStarted(home.get());
        assertEquals(SRLogin.class.getName(), toLogin.getComponent().getClassName());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.planned_not_logged_in),
                ShadowToast.getTextOfLatestToast());

        SRLogin login = Robolectric.buildActivity(SRLogin.class, toLogin).setup().get();
        // The token is removed in the background after SRLogin starts, so its absence is polled
        // before the form is checked.
        Jobs.waitFor(() -> !login.getSharedPreferences("userlogininfo", Context.MODE_PRIVATE).contains("token"));
        assertEquals(View.VISIBLE, login.findViewById(R.id.email).getVisibility());
    }

    @Test
    public void tooOldClientIsToldToUpdate() throws Exception {
        Jobs.signIn("Max");
        // A minimum of 99.0 puts this client below what is accepted, which triggers the update
        // dialog.
        System.setProperty("hopin.server.minVersion", "99.0");
        try {
            SRLogin login = Robolectric.buildActivity(SRLogin.class).setup().get();
            // The dialog appears only after the background version check, so it is polled for by
            // its fragment tag.
            Jobs.waitFor(() -> login.getSupportFragmentManager().findFragmentByTag("ClientUpdateRequired") != null);
            DialogFragment update = (DialogFragment) login.getSupportFragmentManager()
                    .findFragmentByTag("ClientUpdateRequired");
            ((AlertDialog) update.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();

            // The store intent is read from the application's queue of started activities, not
            // from the login screen's.
            Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals("market://details?id=" + login.getPackageName(), store.getDataString());
            assertTrue(login.isFinishing());
        } finally {
            // Cleared in finally so that a failed assertion does not leave the minimum raised for
            // later tests in the same JVM.
            System.clearProperty("hopin.server.minVersion");
        }
    }
}
