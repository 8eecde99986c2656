/*
 * Click handler that collapses the route screen's sliding panel. It is the counterpart of the
 * expand action in SlupToggleClickListener.
 */
package com.QuavoVio.HopIn.Matching;

import android.view.View;

import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;

final class SlidePanelStateListener implements View.OnClickListener {

    private MatchSelectRoute route;

    SlidePanelStateListener(MatchSelectRoute msr)
    {
        route = msr;
    }

    @Override
    public final void onClick(View v) {
        route.slidingPanel.setPanelState(PanelState.COLLAPSED);
    }
}
