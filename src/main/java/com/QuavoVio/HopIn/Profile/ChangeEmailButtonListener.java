/*
 * Handles the change-email button. It hides the keyboard, checks through the fragment's
 * emailValidator that the new email is non-empty and well-formed, then starts a ChangeEmailTask
 * with the trimmed address.
 */
package com.QuavoVio.HopIn.Profile;

import android.view.View;

import com.QuavoVio.HopIn.Globals.GlobalFunctions;

final class ChangeEmailButtonListener implements View.OnClickListener {
    private AccountSettingsFragment fragment;
    ChangeEmailButtonListener(AccountSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        GlobalFunctions.hideKeyboard(fragment.activity);

        if (fragment.emailValidator.validate()) {
            String email = fragment.changeEmailInput.getText().toString().trim();
            new ChangeEmailTask(fragment, email).execute();
        }
    }
}
