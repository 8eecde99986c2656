/*
 * Starts SRLogin's login attempt when the attached view is clicked; onViewClick is the hook that
 * KeyboardHidingClickListener calls.
 */
package com.QuavoVio.HopIn.Login;

import android.view.View;

import com.QuavoVio.HopIn.Globals.KeyboardHidingClickListener;

final class LoginClickListener extends KeyboardHidingClickListener
{
    private SRLogin login;

    LoginClickListener(SRLogin login)
    {
        this.login = login;
    }

    @Override
    public final void onViewClick(final View v)
    {
        login.attemptLogin();
    }
}
