package com.QuavoVio.HopIn.Login;

import android.view.View;

import com.QuavoVio.HopIn.Globals.KeyboardHidingClickListener;

/**
 * Calls verifyMobile when the submit view is clicked.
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
        login.verifyMobile();
    }
}
