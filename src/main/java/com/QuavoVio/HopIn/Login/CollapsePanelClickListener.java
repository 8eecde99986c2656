/*
 * Collapses the SRLogin screen's sliding-up panel whenever the attached view is clicked, by
 * setting slidingLayout to COLLAPSED.
 */
package com.QuavoVio.HopIn.Login;

import android.view.View;

final class CollapsePanelClickListener implements View.OnClickListener
{
    private SRLogin login;

    CollapsePanelClickListener(SRLogin login)
    {
        this.login = login;
    }

    @Override
    public final void onClick(final View v)
    {
        login.slidingLayout.setPanelState(com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState.COLLAPSED);
    }
}
