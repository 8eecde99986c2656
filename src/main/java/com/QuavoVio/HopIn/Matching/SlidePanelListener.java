/*
 * Sliding panel callbacks for the route screen. When the panel reaches offset 1.0 while auto-fill
 * is enabled, the route is validated and the find-match layout is enabled. Expanding hides the
 * quick match button and divider and disables that layout, and collapsing restores them and
 * scrolls the route details to the top.
 */
package com.QuavoVio.HopIn.Matching;

import android.view.View;

import com.QuavoVio.HopIn.Globals.GlobalFunctions;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelSlideListener;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;

// Listens to the sliding panel's offset and state
final class  SlidePanelListener implements PanelSlideListener {

    private MatchSelectRoute route;

    SlidePanelListener(MatchSelectRoute msr)
    {
        route = msr;
    }

    @Override
    public final void onPanelSlide(View panel, float offset) {

        // The float equality is exact, so intermediate offsets such as 0.99 do nothing.
        if(route.autoFillEnabled && offset == 1.0f)
        {
            route.validateRoute();
            GlobalFunctions.setEnabledRecursive(route.mapFindMatchLayout, true);
        }
    }

    @Override
    public final void onPanelStateChanged(View panel, PanelState previous, PanelState gr)
    {
        if(gr == PanelState.EXPANDED)
        {
            route.quickMatchButton.setVisibility(View.GONE);
            route.quickMatchDivider.setVisibility(View.GONE);
            // The layout stays disabled while the panel is expanded. Any other state, such as
            // dragging, changes nothing here.
            GlobalFunctions.setEnabledRecursive(route.mapFindMatchLayout, false);
        }
        else if(gr == PanelState.COLLAPSED)
        {
            route.quickMatchButton.setVisibility(View.VISIBLE);
            route.quickMatchDivider.setVisibility(View.VISIBLE);
            GlobalFunctions.setEnabledRecursive(route.mapFindMatchLayout, true);
            route.routeDetailsScroll.fullScroll(View.FOCUS_UP);
        }
    }
}
