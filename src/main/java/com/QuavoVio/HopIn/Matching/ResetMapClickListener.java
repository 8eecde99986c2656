/*
 * Click handler that calls the route screen's resetMap, whichever view sent the click.
 */
package com.QuavoVio.HopIn.Matching;

import android.view.View;

final class ResetMapClickListener implements View.OnClickListener {

    private MatchSelectRoute route;

    ResetMapClickListener(MatchSelectRoute msr)
    {
        route = msr;
    }

    @Override
    public final void onClick(View v) {
        route.resetMap();
    }
}
