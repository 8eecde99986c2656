package com.QuavoVio.HopIn.Login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class GcmRegistrationReceiver extends BroadcastReceiver
{
    private SRLogin login;

    GcmRegistrationReceiver(final SRLogin login)
    {
        this.login = login;
    }

    /**
     * Handles the GCM registration broadcast.
     *
     * The gcm_reg_id extra carries the registration result and the
     * GCMRegistering extra tells whether the broadcast comes from registration.
     *
     * @param context The app context
     * @param intent The broadcast message
     */
    @Override
    public final void onReceive(final Context context, final Intent intent)
    {
        // Overwritten on every broadcast, and false when the extra is absent.
        login.gcmReady = intent.getBooleanExtra("gcm_reg_id", false);

        // Only registration broadcasts continue the login. Any other broadcast calls autoLogin
        // whatever gcm_reg_id says.
        if(intent.getBooleanExtra("GCMRegistering", false))
        {
            if (login.gcmReady)
            {
                // A pending auto login goes straight to planned routes. Otherwise a fresh login
                // task is started.
                if(login.autoLoginPending)
                {
                    login.openPlannedRoutes();
                }
                else
                {
                    login.startLoginTask();
                }
            }
        }
        else
        {
            login.autoLogin();
        }
    }
}
