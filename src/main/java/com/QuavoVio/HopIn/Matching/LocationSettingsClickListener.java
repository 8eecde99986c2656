/*
 * Click handler that forwards any click to the route screen's openLocationSettings, ignoring which
 * view was clicked.
 */
package com.QuavoVio.HopIn.Matching;

import android.view.View;

final class LocationSettingsClickListener implements View.OnClickListener {

    private MatchSelectRoute route;

    LocationSettingsClickListener(MatchSelectRoute msr)
    {
        route = msr;
    }

    @Override
    public final void onClick(View v) {
        route.openLocationSettings();
    }
}
