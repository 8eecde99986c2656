/*
 * Lets the keyboard action on the password confirmation field submit a password change. It
 * validates like ChangePasswordButtonListener and starts the same ChangePasswordTask with the same
 * arguments.
 */
package com.QuavoVio.HopIn.Profile;

import android.view.KeyEvent;
import android.widget.TextView;

import com.QuavoVio.HopIn.Globals.GlobalFunctions;
import com.QuavoVio.HopIn.R;

final class PasswordEditorActionListener implements TextView.OnEditorActionListener {
    private AccountSettingsFragment fragment;
    PasswordEditorActionListener(AccountSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Matches the save action id or 0, the value of EditorInfo.IME_NULL, which is sent for a
        // hardware Enter. Returning true consumes the event; any other action returns false.
        if (actionId == R.id.save || 0 == actionId) {
            GlobalFunctions.hideKeyboard(fragment.activity);

            if (fragment.passwordValidator.validate()) {

                new ChangePasswordTask(fragment,
                        fragment.oldPasswordInput.getText().toString(),
                        fragment.newPasswordInput.getText().toString()).execute();

            }

            return true;
        } else {
            return false;
        }
    }
}
