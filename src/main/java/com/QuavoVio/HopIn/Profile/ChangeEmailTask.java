/*
 * Sends a new email address to the server off the main thread while the fragment's progress dialog
 * is shown. On success it sets AccountSettingsFragment.refreshPending, logs the user out, clears
 * the input and disables the verify button. On failure it shows the server's message or a default
 * one.
 */
package com.QuavoVio.HopIn.Profile;

import android.os.AsyncTask;
import android.widget.Toast;

import com.QuavoVio.HopIn.R;
import com.QuavoVio.HopIn.exceptions.api.EmailValidationException;

public final class ChangeEmailTask extends AsyncTask<Object, Void, Boolean> {

    private AccountSettingsFragment fragment;
    private String errorMessage;

    private String email;

    public ChangeEmailTask(AccountSettingsFragment fragment, String email) {
        super();

        this.fragment = fragment;
        this.email = email;
        // Default message shown on failure; changeEmail replaces it with the exception's message
        // when the server rejects the address.
        this.errorMessage =
                fragment.activity.getString(R.string.change_email_error);
    }

    @Override
    protected final void onPreExecute() {

        super.onPreExecute();

        fragment.progressHelper.show();
    }

    @Override
    protected final Boolean doInBackground(Object... params) {

        Boolean res = changeEmail();

        return res;
    }

    @Override
    protected final void onPostExecute(Boolean result) {

        fragment.progressHelper.dismiss();

        if (result) {

            // Makes the fragment log out again on each setup until the reloaded user has a
            // verified email.
            AccountSettingsFragment.refreshPending = true;
            UserProfileLoader.logout(fragment.activity);
            fragment.changeEmailInput.setText("");
            Toast.makeText(fragment.activity,
                    fragment.getString(R.string.change_email_success) + fragment.getString(R.string.verify_email_success),
                    Toast.LENGTH_LONG).show();
            fragment.verifyEmailButtonDisabled.setEnabled(false);
        }
        else {

            Toast.makeText(fragment.activity, this.errorMessage,
                    Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected final void onCancelled() {

        fragment.progressHelper.dismiss();
    }

    private Boolean changeEmail() {

        Boolean result = false;

        try {

            // An EmailValidationException leaves result false, so onPostExecute takes the error
            // branch.
            result = fragment.activity.serverApi.updateEmail(this.email);

        } catch (EmailValidationException e) {

            errorMessage = e.getMessage();
        }

        return result;
    }

} // ChangeEmailTask
