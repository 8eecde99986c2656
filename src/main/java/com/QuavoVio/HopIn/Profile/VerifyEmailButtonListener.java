/*
 * Starts a VerifyEmailTask and immediately disables the unverified-email button, so repeated taps
 * cannot start more requests while it is disabled. The task enables the button again only on
 * failure.
 */
package com.QuavoVio.HopIn.Profile;

import android.view.View;

import com.QuavoVio.HopIn.Globals.GlobalFunctions;

final class VerifyEmailButtonListener implements View.OnClickListener {
    private AccountSettingsFragment fragment;
    VerifyEmailButtonListener(AccountSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        GlobalFunctions.hideKeyboard(fragment.activity);

        new VerifyEmailTask(fragment).execute();
        fragment.verifyEmailButtonDisabled.setEnabled(false);
    }
}
