/*
 * Opens SRLogin's reset-password dialog, submits an email through it and returns the text of the
 * toast the app shows in answer. The tests expect the success message for an account registered
 * just before, and the wrong-email message for an address made unique by nanoTime, which no
 * account has.
 */
package com.QuavoVio.HopIn.Login;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.QuavoVio.HopIn.Dialogs.EditTextDialog;
import com.QuavoVio.HopIn.Jobs;
import com.QuavoVio.HopIn.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Password reset from the login screen's dialog; an email without an account is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class ResetPasswordTest {

    @Before
    public void newProcess() {
        Jobs.newProcess();
    }

    @After
    public void endProcess() {
        Jobs.endProcess();
    }

    private static String resetFromLoginScreen(String email) throws Exception {
        SRLogin login = Robolectric.buildActivity(SRLogin.class).setup().get();
        login.findViewById(R.id.reset_password).performClick();
        // The dialog fragment is added through a transaction, so the looper runs before the
        // fragment is looked up by its tag.
        ShadowLooper.idleMainLooper();
        EditTextDialog dialog = (EditTextDialog) login.getSupportFragmentManager().findFragmentByTag("reset_pwd");
        dialog.getEditText().setText(email);
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The server answers in the background; the looper runs until any toast has been shown,
        // and that toast's text is taken as the result.
        Jobs.waitFor(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void resetSendsNewPassword() throws Exception {
        String email = Jobs.register("Gus", "secret1");
        assertEquals(org.robolectric.RuntimeEnvironment.getApplication().getString(R.string.reset_pwd_process_success),
                resetFromLoginScreen(email));
    }

    @Test
    public void resetOfUnknownEmailIsRefused() throws Exception {
        assertEquals(org.robolectric.RuntimeEnvironment.getApplication().getString(R.string.exception_reset_pwd_wrong_email),
                resetFromLoginScreen("nobody." + System.nanoTime() + "@hopin.test"));
    }
}
