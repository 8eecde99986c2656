/*
 * Logs out through SRLogin's loginService in the background while login.session is shown. It then
 * calls SRLogin.onLogoutComplete and dismisses the session, whatever the result.
 */
package com.QuavoVio.HopIn.Login;

import android.os.AsyncTask;
import android.widget.Toast;

import com.QuavoVio.HopIn.Profile.UserProfileLoader;
import com.QuavoVio.HopIn.R;

public final class LogoutTask extends AsyncTask<Void, Void, Boolean>
{
    private SRLogin login;

    public LogoutTask(SRLogin loginInstance)
    {
        this.login = loginInstance;
    }

    @Override
    protected final Boolean doInBackground(final Void... params)
    {
        return this.login.loginService.logout();
    }

    @Override
    protected final void onPostExecute(final Boolean result)
    {
        if (result)
        {
            // The success toast needs a loaded user, whose display name fills the logout_success
            // format string; without one, no toast is shown.
            if (UserProfileLoader.hasUser())
            {
                // Logout completed toast
                Toast.makeText(login.getApplicationContext(),
                        String.format(login.getApplicationContext().getString(R.string.logout_success),
                                UserProfileLoader.getUser().getDisplayName()),
                        Toast.LENGTH_SHORT).show();
            }
        }

        login.onLogoutComplete();
        login.session.dismiss();
    }

    @Override
    protected final void onPreExecute()
    {
        super.onPreExecute();
        login.session.show();
    }

    @Override
    protected final void onCancelled()
    {
        // Cancelling only dismisses the session; onLogoutComplete is not called.
        login.session.dismiss();
    }
}
