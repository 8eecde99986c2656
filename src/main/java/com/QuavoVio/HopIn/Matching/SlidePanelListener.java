package com.QuavoVio.HopIn.Matching;

import android.view.View;

import com.QuavoVio.HopIn.Globals.GlobalFunctions;
import com.sothree.slidinguppanel.f;
import com.sothree.slidinguppanel.g;

// Listens to the sliding panel's offset and state
final class  SlidePanelListener implements f {

    private MatchSelectRoute route;

    SlidePanelListener(MatchSelectRoute msr)
    {
        route = msr;
    }

    @Override
    public final void a(float offset) {

        // Exact float comparison: the route is validated only at an offset of exactly 1.0, and
        // only while auto fill is enabled.
        if(route.autoFillEnabled && offset == 1.0f)
        {
            MatchSelectRoute.validateRoute(route);
            GlobalFunctions.setEnabledRecursive(route.mapFindMatchLayout, true);
        }
    }

    @Override
    public final void a(g gr)
    {
        // While expanded, quick match is hidden and the find layout is disabled. Collapsing
        // restores both and scrolls the details back to the top.
        if(gr == g.EXPANDED)
        {
            route.quickMatchButton.setVisibility(View.GONE);
            route.quickMatchDivider.setVisibility(View.GONE);
            GlobalFunctions.setEnabledRecursive(route.mapFindMatchLayout, false);
        }
        else if(gr == g.COLLAPSED)
        {
            route.quickMatchButton.setVisibility(View.VISIBLE);
            route.quickMatchDivider.setVisibility(View.VISIBLE);
            GlobalFunctions.setEnabledRecursive(route.mapFindMatchLayout, true);
            route.routeDetailsScroll.fullScroll(View.FOCUS_UP);
        }
    }
}
