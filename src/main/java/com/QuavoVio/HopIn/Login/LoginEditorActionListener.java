/*
 * Lets the keyboard's action key submit the login form by calling SRLogin.attemptLogin.
 */
package com.QuavoVio.HopIn.Login;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.QuavoVio.HopIn.R;

final class LoginEditorActionListener implements TextView.OnEditorActionListener
{
    private SRLogin login;

    LoginEditorActionListener(SRLogin login)
    {
        this.login = login;
    }

    @Override
    public final boolean onEditorAction(final TextView textView, final int id, final KeyEvent keyEvent)
    {
        // Only the R.id.login action or IME_NULL (sent for the Enter key) triggers login and
        // consumes the event; returning false leaves other actions to default handling.
        if (id == R.id.login || id == EditorInfo.IME_NULL)
        {
            login.attemptLogin();
            return true;
        }

        return false;
    }
}
