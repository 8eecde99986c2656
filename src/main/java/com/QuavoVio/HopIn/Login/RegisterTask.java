/*
 * Runs the email registration request off the UI thread and reports the outcome to the user and to
 * analytics. onPreExecute shows the wizard's session dialog. doInBackground calls register(),
 * which passes the wizard's pending password through GlobalFunctions.sha256Hex and sends it with
 * the profile data through ServerApi, keeping any CodedException in lastError. onPostExecute then
 * runs on the UI thread: it dismisses the dialog, shows a success dialog or an error toast, and
 * tracks the result through the wizard's repository. lastError is the only state handed from the
 * background step to the UI step.
 */
package com.QuavoVio.HopIn.Login;

import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.QuavoVio.HopIn.R;
import com.QuavoVio.HopIn.Dialogs.DialogUtils;
import com.QuavoVio.HopIn.Globals.GlobalFunctions;
import com.QuavoVio.HopIn.analytics.ActionType;
import com.QuavoVio.HopIn.analytics.ErrorInfo;
import com.QuavoVio.HopIn.analytics.MapEvent;
import com.QuavoVio.HopIn.analytics.TrackRequest;
import com.QuavoVio.HopIn.exceptions.CodedException;
import com.QuavoVio.HopIn.exceptions.api.AlreadyRegisteredException;
import com.QuavoVio.HopIn.exceptions.api.EmailValidationException;
import com.QuavoVio.HopIn.exceptions.api.PhoneAlreadyRegisteredException;
import com.QuavoVio.HopIn.exceptions.api.UsernameValidationException;
import com.QuavoVio.HopIn.net.ServerApi;

public final class RegisterTask extends AsyncTask<Object, Void, Boolean> {

    /**
     * Filled only by register() when ServerApi throws a CodedException, and read by onPostExecute
     * after the background step; it stays null when the call just returns false, which selects the
     * untyped failure branch.
     */
    private CodedException lastError;

    private SRRegisterWizard wizard;
    private FragmentActivity activity;

    /**
     * The same wizard object is kept twice: as wizard for its session dialog, repository and
     * registration data, and as activity for the Context-taking calls, which are ServerApi, the
     * exception messages, dialogs and toasts.
     */
    public RegisterTask(SRRegisterWizard wizard) {
        activity = wizard;
        this.wizard = wizard;
    }

    @Override
    protected final Boolean doInBackground(Object[] params) {
        // The params array is ignored; every input is read from the wizard.
        return register();
    }

    //================================================================================
    //  UI Events
    //================================================================================

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        wizard.session.show();
    }

    @Override
    protected final void onPostExecute(Boolean result) {

        // The session dialog is closed before any success dialog or toast appears, on both
        // outcomes.
        wizard.session.dismiss();

        if(result) { // Email registered
            DialogUtils.showMessageDialog(activity, R.string.reg_dlg_success_title,
                    R.string.reg_dlg_success_msg, false, "registered");
            wizard.repository.track(new TrackRequest(ActionType.TRACK), new MapEvent(null, "Email", true, null));
        } else { // Not registered
            String error = null;
            // A failure without an exception is tracked and a generic message is shown because
            // error stays null.
            if (lastError == null) {
                wizard.repository.trackWithError(new TrackRequest(ActionType.TRACK), new MapEvent(null, "Email", false, null), new ErrorInfo("Register", "", "Without Server Exception"));
            } else {
                // Only these four codes produce a specific user message. Any other code is tracked
                // with its code and shows the exception message.
                switch (lastError.getCode()) {
                    case 1000:
                        error = new EmailValidationException(activity).getMessage();
                        wizard.repository.trackWithError(new TrackRequest(ActionType.TRACK), new MapEvent(null, "Email", false, null), new ErrorInfo("Register", "", "Invalid email"));
                        break;
                    case 1003:
                        error = new UsernameValidationException(activity).getMessage();
                        wizard.repository.trackWithError(new TrackRequest(ActionType.TRACK), new MapEvent(null, "Email", false, null), new ErrorInfo("Register", "", "Invalid username"));
                        break;
                    case 1009:
                        error = new AlreadyRegisteredException(activity).getMessage();
                        wizard.repository.trackWithError(new TrackRequest(ActionType.TRACK), new MapEvent(null, "Email", false, null), new ErrorInfo("Register", "", "Already registered"));
                        break;
                    case 1005:
                        error = new PhoneAlreadyRegisteredException(activity).getMessage();
                        wizard.repository.trackWithError(new TrackRequest(ActionType.TRACK), new MapEvent(null, "Email", false, null), new ErrorInfo("Register", "", "Phone already registered"));
                        break;
                    // For example, code 1234 shows the exception's own message and is tracked as
                    // "Error code 1234".
                    default:
                        error = lastError.getMessage();
                        wizard.repository.trackWithError(new TrackRequest(ActionType.TRACK), new MapEvent(null, "Email", false, null), new ErrorInfo("Register", "", "Error code " + lastError.getCode()));
                        break;
                }
            }

            if (GlobalFunctions.isNotEmptyString(error)) {
                Toast.makeText(activity, error, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(activity, R.string.reg_fail, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected final void onCancelled() {
        // AsyncTask skips onPostExecute for a cancelled task, so the dialog opened in onPreExecute
        // is dismissed here instead.
        wizard.session.dismiss();
    }

    //================================================================================
    //  Helpers 
    //================================================================================

    private Boolean register() {

        // Call the server API
        Boolean result = false;
        // result starts false so that a caught CodedException makes the task report failure.
        ServerApi server = new ServerApi(activity);
        try {
            result = server.register(wizard.profileData, GlobalFunctions.sha256Hex(wizard.pendingPassword));
        } catch (CodedException e) {
            lastError = e;
        }

        return result;
    }
}
