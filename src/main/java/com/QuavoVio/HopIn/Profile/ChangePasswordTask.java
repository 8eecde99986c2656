/*
 * Submits a password change to the server off the main thread, with the fragment's progress dialog
 * shown meanwhile. Both strings are hashed with SHA-256 before sending. Success clears all three
 * password fields; failure shows the server's wrong-old-password message or a default error.
 */
package com.QuavoVio.HopIn.Profile;

import android.os.AsyncTask;
import android.widget.Toast;

import com.QuavoVio.HopIn.Globals.GlobalFunctions;
import com.QuavoVio.HopIn.R;
import com.QuavoVio.HopIn.exceptions.api.WrongOldPasswordException;

public final class ChangePasswordTask extends AsyncTask<Object, Void, Boolean> {

    private AccountSettingsFragment fragment;
    private String errorMessage;

    private String newPassword;
    private String confirmPassword;

    /**
     * Callers pass the old-password field's text as newPassword and the new-password field's text
     * as confirmPassword.
     */
    public ChangePasswordTask(AccountSettingsFragment fragment,
                              String newPassword, String confirmPassword) {
        super();

        this.fragment = fragment;
        this.newPassword = newPassword;
        this.confirmPassword = confirmPassword;
        this.errorMessage =
                fragment.activity.getString(R.string.change_pwd_process_error);
    }

    @Override
    protected final void onPreExecute() {

        super.onPreExecute();

        fragment.progressHelper.show();
    }

    @Override
    protected final Boolean doInBackground(Object... params) {

        Boolean res = changePassword();

        return res;
    }

    @Override
    protected final void onPostExecute(Boolean result) {

        fragment.progressHelper.dismiss();

        if (result) {

            Toast.makeText(fragment.activity,
                    R.string.change_pwd_process_success, Toast.LENGTH_LONG).show();

            // Erase password inputs
            fragment.oldPasswordInput.setText("");
            fragment.newPasswordInput.setText("");
            fragment.confirmPasswordInput.setText("");

        } else {

            Toast.makeText(fragment.activity, this.errorMessage,
                    Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected final void onCancelled() {

        fragment.progressHelper.dismiss();
    }

    private Boolean changePassword() {

        // Both fields are overwritten with their hex digests, so the server receives only the
        // hashes and never the typed text.
        newPassword = GlobalFunctions.sha256Hex(this.newPassword);
        confirmPassword = GlobalFunctions.sha256Hex(this.confirmPassword);
        Boolean result = false;

        try {

            // A WrongOldPasswordException leaves result false and replaces the default message
            // with the server's.
            result = fragment.activity.serverApi.updatePassword(newPassword, confirmPassword);

        } catch (WrongOldPasswordException e) {

            errorMessage = e.getMessage();
        }

        return result;
    }

} // ChangePasswordTask
