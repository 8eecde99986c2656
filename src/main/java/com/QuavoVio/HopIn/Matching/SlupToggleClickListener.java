/*
 * Click handler that expands the route screen's sliding panel. The matching collapse action lives
 * in SlidePanelStateListener.
 */
package com.QuavoVio.HopIn.Matching;

import android.view.View;

import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;

final class SlupToggleClickListener implements View.OnClickListener {

    private MatchSelectRoute route;

    SlupToggleClickListener(MatchSelectRoute msr)
    {
        route = msr;
    }

    @Override
    public final void onClick(View v) {
        route.slidingPanel.setPanelState(PanelState.EXPANDED);
    }
}
