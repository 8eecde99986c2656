package com.QuavoVio.HopIn.Login;

import android.view.View;

/**
 * Holds no state, so one instance can be shared by any number of views.
 */
final class NoOpClickListener implements View.OnClickListener
{
    @Override
    public final void onClick(final View v)
    {
        // Intentionally empty, the click is only consumed
    }
}
