/*
 * Handles the change-password button. It hides the keyboard and runs the fragment's
 * passwordValidator. If that passes, it starts a ChangePasswordTask with the old-password field's
 * text as the first argument and the new-password field's text as the second.
 */
package com.QuavoVio.HopIn.Profile;

import android.view.View;

import com.QuavoVio.HopIn.Globals.GlobalFunctions;

final class ChangePasswordButtonListener implements View.OnClickListener {
    private AccountSettingsFragment fragment;
    ChangePasswordButtonListener(AccountSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        GlobalFunctions.hideKeyboard(fragment.activity);

        if (fragment.passwordValidator.validate()) {

            new ChangePasswordTask(fragment,
                    fragment.oldPasswordInput.getText().toString(),
                    fragment.newPasswordInput.getText().toString()).execute();
        }
    }
}
