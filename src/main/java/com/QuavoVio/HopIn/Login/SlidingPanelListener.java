/*
 * Keeps SRLogin's form and terms view in step with the sliding-up panel. While the panel is
 * expanded, the terms view is gone and loginLayout is disabled recursively. Collapsing brings both
 * back.
 */
package com.QuavoVio.HopIn.Login;

import android.view.View;

import com.QuavoVio.HopIn.Globals.GlobalFunctions;

final class SlidingPanelListener implements com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelSlideListener
{
    private SRLogin login;

    SlidingPanelListener(SRLogin login)
    {
        this.login = login;
    }

    @Override
    public final void onPanelSlide(final View panel, final float slideOffset)
    {
        // No functionality
    }

    @Override
    public final void onPanelStateChanged(final View panel, final com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState previousState,
            final com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState newState)
    {
        // Other states, such as dragging or anchored, change nothing, so the form keeps whatever
        // the last expand or collapse set.
        if (newState==com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState.EXPANDED)
        {
            login.termsView.setVisibility(View.GONE);
            GlobalFunctions.setEnabledRecursive(login.loginLayout, false);
        }
        else if (newState==com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState.COLLAPSED)
        {
            login.termsView.setVisibility(View.VISIBLE);
            GlobalFunctions.setEnabledRecursive(login.loginLayout, true);
        }
    }
}
