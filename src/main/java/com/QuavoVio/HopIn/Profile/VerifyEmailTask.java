/*
 * Asks the server to send a verification to the logged-in user's email, off the main thread with
 * the progress dialog shown. Success sets AccountSettingsFragment.refreshPending and shows a
 * toast, leaving the verify button disabled. Failure re-enables the button and shows either the
 * default message or the server's.
 */
package com.QuavoVio.HopIn.Profile;

import android.os.AsyncTask;
import android.widget.Toast;

import com.QuavoVio.HopIn.R;
import com.QuavoVio.HopIn.exceptions.api.EmailValidationException;

public final class VerifyEmailTask extends AsyncTask<Object, Void, Boolean> {

    private AccountSettingsFragment fragment;
    private String errorMessage;

    public VerifyEmailTask(AccountSettingsFragment fragment) {
        super();

        this.fragment = fragment;
        this.errorMessage =
                fragment.activity.getString(R.string.verify_email_error);
    }

    @Override
    protected final void onPreExecute() {

        super.onPreExecute();

        fragment.progressHelper.show();
    }

    @Override
    protected final Boolean doInBackground(Object... params) {

        Boolean res = verifyEmail();

        return res;
    }

    @Override
    protected final void onPostExecute(Boolean result) {

        fragment.progressHelper.dismiss();

        if (result) {
            // The fragment then logs out on each setup until the reloaded user has a verified
            // email.
            AccountSettingsFragment.refreshPending = true;
            Toast.makeText(fragment.activity,
                    R.string.verify_email_success, Toast.LENGTH_LONG).show();

        } else {
            fragment.verifyEmailButtonDisabled.setEnabled(true);
            Toast.makeText(fragment.activity, this.errorMessage,
                    Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected final void onCancelled() {

        fragment.progressHelper.dismiss();
    }

    private Boolean verifyEmail() {

        Boolean result = false;

        try {

            // Without a loaded user no request is made and result stays false, so the default
            // error is shown.
            if(UserProfileLoader.hasUser())
                result = fragment.activity.serverApi.verifyEmail(UserProfileLoader.getUser().getEmail());

        } catch (EmailValidationException e) {

            errorMessage = e.getMessage();
        }

        return result;
    }

} // VerifyEmailTask
