/*
 * Click handler that empties the route screen's origin field, registers its location receiver
 * again and unchecks the current-location toggle.
 */
package com.QuavoVio.HopIn.Matching;

import android.view.View;

final class ClearOriginClickListener implements View.OnClickListener {

    private MatchSelectRoute route;

    ClearOriginClickListener(MatchSelectRoute msr)
    {
        route = msr;
    }

    @Override
    public final void onClick(View v) {

        // Clear the origin field
        route.originAddress.clear();
        // With the typed origin gone, the location receiver is registered again.
        route.registerLocationReceiver();
        route.currentLocationToggle.setChecked(false);
    }
}
