package com.QuavoVio.HopIn.Login;

import android.view.View;

import com.QuavoVio.HopIn.Globals.KeyboardHidingClickListener;

/**
 * Opens the registration wizard when the register button is clicked.
 */
final class SubmitClickListener extends KeyboardHidingClickListener
{
    private SRLogin login;

    SubmitClickListener(SRLogin login)
    {
        this.login = login;
    }

    @Override
    public final void onViewClick(final View view)
    {
        login.openRegisterWizard();
    }
}
