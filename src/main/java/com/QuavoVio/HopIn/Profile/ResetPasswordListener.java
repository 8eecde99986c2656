/*
 * Starts a password reset for the logged-in user's email through SRLogin.resetPassword. Without a
 * loaded user it shows a toast joining the reset error and on-click error strings with ": ".
 */
package com.QuavoVio.HopIn.Profile;

import android.view.View;
import android.widget.Toast;

import com.QuavoVio.HopIn.Login.SRLogin;
import com.QuavoVio.HopIn.R;

final class ResetPasswordListener implements View.OnClickListener {
    private AccountSettingsFragment fragment;
    ResetPasswordListener(AccountSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        if(UserProfileLoader.hasUser()) {
            SRLogin.resetPassword(fragment.activity, UserProfileLoader.getUser().getEmail());
        }
        else
        {
            Toast.makeText(fragment.activity,
                    fragment.activity.getString(R.string.reset_pwd_process_error) + ": " + fragment.activity.getString(R.string.reset_pwd_onclick_error), Toast.LENGTH_LONG).show();
        }
    }
}
