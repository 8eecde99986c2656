/*
 * Drives SRLogin's Facebook button with a Facebook account defined by system properties. A new id
 * on each run makes a first-time user, who must pass the phone wizard before going home. Setting
 * the email to that of an existing account instead makes the login link to that account and go
 * straight home. The properties and Facebook's current access token are cleared after each test so
 * the next one starts signed out.
 */
package com.QuavoVio.HopIn.Login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.QuavoVio.HopIn.Jobs;
import com.QuavoVio.HopIn.Planned.SRPlannedRoutes;
import com.QuavoVio.HopIn.Profile.UserProfileLoader;
import com.QuavoVio.HopIn.R;
import com.facebook.AccessToken;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Facebook login through the Facebook stand-in, and a first-time Facebook user's registration.
 */
@RunWith(RobolectricTestRunner.class)
public class FacebookLoginTest {

    @Before
    public void newProcess() {
        Jobs.newProcess();
        // nanoTime gives a different id, and with it a different email, on each run, so the server
        // meets a Facebook user it has not seen.
        String id = Long.toString(System.nanoTime());
        System.setProperty("facebook.user.id", id);
        System.setProperty("facebook.user.name", "Erin Test");
        System.setProperty("facebook.user.email", "erin." + id + "@hopin.test");
    }

    @After
    public void defaultFacebookAccount() {
        Jobs.endProcess();
        System.clearProperty("facebook.user.id");
        System.clearProperty("facebook.user.name");
        System.clearProperty("facebook.user.email");
        // Clearing the current token keeps a later test's SRLogin from finding a Facebook session
        // left by this one.
        AccessToken.setCurrentAccessToken(null);
    }

    private static Intent nextStarted(Activity activity) throws Exception {
        final Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent from the queue, so the condition stores it as
        // it checks; the one-element array is a holder the lambda can write to.
        Jobs.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void firstFacebookLoginRegistersWithPhoneThenGoesHome() throws Exception {
        SRLogin login = Robolectric.buildActivity(SRLogin.class).setup().get();
        login.findViewById(R.id.authButton).performClick();

        Intent phone = nextStarted(login);
        assertEquals(SRRegisterFbWizard.class.getName(), phone.getComponent().getClassName());
        SRRegisterFbWizard wizard = Robolectric.buildActivity(SRRegisterFbWizard.class, phone).setup().get();
        ((EditText) wizard.findViewById(R.id.tel)).setText("69" + (10000000 + (int) (System.nanoTime() % 89999999)));
        wizard.findViewById(R.id.get_code_button).performClick();
        EditText code = wizard.findViewById(R.id.tel_verification);
        Jobs.waitFor(() -> code.getVisibility() == View.VISIBLE);
        // The wizard keeps the code it asked for in its verification_info preferences, so the test
        // reads it there instead of receiving an SMS.
        code.setText(Integer.toString(wizard.getSharedPreferences("verification_info", Context.MODE_PRIVATE)
                .getInt("verification_code", -1)));
        // Nothing is clicked after the code is typed; once the main looper runs, the wizard has
        // set RESULT_OK.
        ShadowLooper.idleMainLooper();
        ShadowActivity result = shadowOf(wizard);
        assertEquals(Activity.RESULT_OK, result.getResultCode());

        // Robolectric does not return the wizard's result by itself, so it is delivered to SRLogin
        // against the intent that started the wizard.
        shadowOf(login).receiveResult(phone, Activity.RESULT_OK, result.getResultIntent());
        assertEquals(SRPlannedRoutes.class.getName(), nextStarted(login).getComponent().getClassName());
        assertEquals("Erin Test", UserProfileLoader.getUser().getDisplayName());
    }

    @Test
    public void facebookLoginOfEmailAccountLinksItAndGoesHome() throws Exception {
        String email = Jobs.register("Fay", "secret1");
        System.setProperty("facebook.user.email", email);
        SRLogin login = Robolectric.buildActivity(SRLogin.class).setup().get();
        login.findViewById(R.id.authButton).performClick();

        assertEquals(SRPlannedRoutes.class.getName(), nextStarted(login).getComponent().getClassName());
        assertEquals("Fay", UserProfileLoader.getUser().getDisplayName());
        assertFalse(ShadowToast.showedToast(login.getString(R.string.loginfb_fail)));
    }
}
