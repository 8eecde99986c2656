/*
 * Click handler that opens the route screen's last destinations and then records an analytics
 * event for the press.
 */
package com.QuavoVio.HopIn.Matching;

import android.view.View;

import com.QuavoVio.HopIn.analytics.AnalyticsEvent;
import com.QuavoVio.HopIn.analytics.TrackRequest;

final class LastDestinationsClickListener implements View.OnClickListener {

    private MatchSelectRoute route;

    LastDestinationsClickListener(MatchSelectRoute msr)
    {
        route = msr;
    }

    @Override
    public final void onClick(View v) {
        route.openLastDestinations();
        // The event is tracked after the view is opened.
        route.dataManager.track(new TrackRequest(AnalyticsEvent.route_last_pressed));
    }
}
