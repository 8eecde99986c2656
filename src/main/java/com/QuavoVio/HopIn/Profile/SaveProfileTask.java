/*
 * Sends the fragment's pendingUser to the server off the main thread while the progress dialog is
 * shown. On success it logs the user out through UserProfileLoader and shows a success toast. On
 * failure it shows either the default error or the message of an already-registered, username or
 * email validation exception.
 */
package com.QuavoVio.HopIn.Profile;

import android.os.AsyncTask;
import android.widget.Toast;

import com.QuavoVio.HopIn.R;
import com.QuavoVio.HopIn.exceptions.api.AlreadyRegisteredException;
import com.QuavoVio.HopIn.exceptions.api.EmailValidationException;
import com.QuavoVio.HopIn.exceptions.api.UsernameValidationException;

public final class SaveProfileTask extends AsyncTask<Object, Void, Boolean> {

    private EditProfileFragment fragment;
    private String errorMessage;

    public SaveProfileTask(EditProfileFragment fragment) {
        super();

        this.fragment = fragment;
        // Default message; saveProfile replaces it when one of the caught exceptions carries the
        // server's reason.
        this.errorMessage =
                fragment.activity.getString(R.string.edit_profile_process_error);
    }

    @Override
    protected final void onPreExecute() {

        super.onPreExecute();

        fragment.progressHelper.show();
    }

    @Override
    protected final Boolean doInBackground(Object... params) {

        Boolean res = saveProfile();

        return res;
    }

    @Override
    protected final void onPostExecute(Boolean result) {

        fragment.progressHelper.dismiss();

        if (result) {

            // Logs out after each successful save, as the account screen does after an email
            // change.
            UserProfileLoader.logout(fragment.activity);

            Toast.makeText(fragment.activity,
                    R.string.edit_profile_process_success, Toast.LENGTH_LONG).show();

        } else {

            Toast.makeText(fragment.activity, errorMessage,
                    Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected final void onCancelled() {

        fragment.progressHelper.dismiss();
    }

    private Boolean saveProfile() {

        Boolean result = false;

        try {

            // Reads pendingUser, which SaveButtonClickListener sets right before starting this
            // task.
            result =
                    fragment.activity.serverApi.updateProfile(
                            fragment.pendingUser
                    );

        } catch (AlreadyRegisteredException e) {

            // Each of the three rejections keeps result false and substitutes the exception's
            // message.
            errorMessage = e.getMessage();

        } catch (UsernameValidationException e) {

            errorMessage = e.getMessage();

        } catch (EmailValidationException e) {

            errorMessage = e.getMessage();
        }

        return result;
    }

} // SaveProfileTask
