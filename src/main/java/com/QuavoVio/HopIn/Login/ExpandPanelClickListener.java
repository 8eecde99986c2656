/*
 * Expands SRLogin's sliding-up panel whenever the attached view is clicked, by setting
 * slidingLayout straight to the EXPANDED state.
 */
package com.QuavoVio.HopIn.Login;

import android.view.View;

final class ExpandPanelClickListener implements View.OnClickListener
{
    private SRLogin login;

    ExpandPanelClickListener(SRLogin login)
    {
        this.login = login;
    }

    @Override
    public final void onClick(final View v)
    {
        login.slidingLayout.setPanelState(com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState.EXPANDED);
    }
}
