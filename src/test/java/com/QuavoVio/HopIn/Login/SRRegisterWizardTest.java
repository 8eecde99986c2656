/*
 * Walks SRRegisterWizard page by page from SRLogin, then signs in with the new account. The phone
 * page is also exercised on its own through SRRegisterFbWizard: a wrong code disables next and
 * lets the number be entered again, and a number the server already holds brings up a help dialog
 * instead of the code field. SMS codes are read from the wizard's verification_info preferences,
 * and newNumber makes phone numbers vary per run so registrations do not collide.
 */
package com.QuavoVio.HopIn.Login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The email registration wizard and the phone verification by SMS code (wrong code, phone entered
 * again, a number already registered) through the wizards' views.
 */
@RunWith(RobolectricTestRunner.class)
public class SRRegisterWizardTest {

    @Before
    public void newProcess() {
        Jobs.newProcess();
    }

    @After
    public void endProcess() {
        Jobs.endProcess();
    }

    private static void next(SRRegisterWizard wizard) {
        // Running the looper after the click lets the page change finish before the next page's
        // fields are filled.
        wizard.findViewById(R.id.next_button).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void registerWizardMakesAccountAndPrefillsLogin() throws Exception {
        ActivityController<SRLogin> controller = Robolectric.buildActivity(SRLogin.class).setup();
        SRLogin login = controller.get();
        // The top register link comes first; only then does the register button's click start the
        // wizard.
        login.findViewById(R.id.textView_register_top).performClick();
        login.findViewById(R.id.register_button).performClick();
        Intent started = shadowOf(login).getNextStartedActivity();
        assertEquals(SRRegisterWizard.class.getName(), started.getComponent().getClassName());

        SRRegisterWizard wizard = Robolectric.buildActivity(SRRegisterWizard.class, started).setup().get();
        ((EditText) wizard.findViewById(R.id.first_name)).setText("Dora");
        ((EditText) wizard.findViewById(R.id.last_name)).setText("Test");
        wizard.findViewById(R.id.radio_female).performClick();
        next(wizard);
        // nanoTime makes the email differ on each run so registration is not refused as a
        // duplicate.
        String email = "dora." + System.nanoTime() + "@hopin.test";
        ((EditText) wizard.findViewById(R.id.email)).setText(email);
        ((EditText) wizard.findViewById(R.id.password)).setText("secret1");
        next(wizard);

        ((EditText) wizard.findViewById(R.id.tel)).setText(newNumber());
        wizard.findViewById(R.id.get_code_button).performClick();
        EditText code = wizard.findViewById(R.id.tel_verification);
        Jobs.waitFor(() -> code.getVisibility() == View.VISIBLE);
        int sent = wizard.getSharedPreferences("verification_info", Context.MODE_PRIVATE).getInt("verification_code", -1);
        code.setText(Integer.toString(sent));
        // Nothing is submitted: the typed code, once the looper runs, lets next move to the last
        // step.
        ShadowLooper.idleMainLooper();
        next(wizard);

        // Registration is sent in the background; the fragment tagged registered marks its end.
        Jobs.waitFor(() -> wizard.getSupportFragmentManager().findFragmentByTag("registered") != null);
        AlertDialog done = (AlertDialog) ((DialogFragment) wizard.getSupportFragmentManager()
                .findFragmentByTag("registered")).getDialog();
        assertEquals(wizard.getString(R.string.reg_dlg_success_msg), shadowOf(done).getMessage().toString());
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(wizard.isFinishing());

        // Back on the login form: the email is filled in and the new account signs in.
        controller.pause().resume();
        assertEquals(email, SRLogin.emailField.getText().toString());
        ((EditText) login.findViewById(R.id.password)).setText("secret1");
        login.findViewById(R.id.sign_in_button).performClick();
        // peek leaves the intent queued so that the following get can read it.
        Jobs.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(SRPlannedRoutes.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    /** The phone page (the Facebook wizard's only page) after asking a code for this number. */
    private static SRRegisterFbWizard askCode(String number) {
        SRRegisterFbWizard wizard = Robolectric.buildActivity(SRRegisterFbWizard.class).setup().get();
        ((EditText) wizard.findViewById(R.id.tel)).setText(number);
        wizard.findViewById(R.id.get_code_button).performClick();
        return wizard;
    }

    private static String newNumber() {
        // The remainder is below 89999999, so for a non-negative remainder adding 10000000 keeps
        // the tail at eight digits; e.g. a remainder of 5 gives 6910000005.
        return "69" + (10000000 + (int) (System.nanoTime() % 89999999));
    }

    @Test
    public void wrongCodeIsRefusedAndPhoneCanBeEnteredAgain() throws Exception {
        SRRegisterFbWizard wizard = askCode(newNumber());
        EditText code = wizard.findViewById(R.id.tel_verification);
        Jobs.waitFor(() -> code.getVisibility() == View.VISIBLE);
        int sent = wizard.getSharedPreferences("verification_info", Context.MODE_PRIVATE).getInt("verification_code", -1);
        assertEquals(wizard.getString(R.string.register_page4_header),
                ((android.widget.TextView) wizard.findViewById(R.id.wizard_header_view)).getText().toString());

        // One more than the sent code, so it is always wrong; 9999 wraps to 1000 so the guess
        // keeps four digits.
        code.setText(Integer.toString(sent == 9999 ? 1000 : sent + 1));
        // The error toast follows the text change directly, with no looper run.
        assertEquals(wizard.getString(R.string.verification_code_error), ShadowToast.getTextOfLatestToast());
        assertFalse(wizard.findViewById(R.id.next_button).isEnabled());

        // Asking to re-enter the phone shows the number field again and hides the code field.
        wizard.findViewById(R.id.reenter_phone_text_view).performClick();
        assertEquals(View.VISIBLE, wizard.findViewById(R.id.tel).getVisibility());
        assertEquals(View.GONE, code.getVisibility());
    }

    @Test
    public void registeredPhoneOffersHelpInsteadOfCode() throws Exception {
        String number = newNumber();
        // Registers another account directly, with no password and this number prefixed by +, so
        // the number the wizard sends is one the server already holds.
        Jobs.post("user", "register", new JSONObject().put("email", "uma." + System.nanoTime() + "@hopin.test")
                .put("firstName", "Uma").put("lastName", "Test").put("displayName", "Uma")
                .put("phone", "+" + number), null);

        SRRegisterFbWizard wizard = askCode(number);

        // The dialog tagged phone_facebook stands in for the code step, so the code field is
        // expected to stay hidden.
        Jobs.waitFor(() -> wizard.getSupportFragmentManager().findFragmentByTag("phone_facebook") != null);
        assertEquals(View.GONE, wizard.findViewById(R.id.tel_verification).getVisibility());
    }
}
