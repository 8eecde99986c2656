/*
 * Click handler for the cost bid control that first logs an analytics event and then shows or
 * hides the cost slider, depending on the result of the route screen's suggested-cost request.
 */
package com.QuavoVio.HopIn.Matching;

import android.view.View;

import com.QuavoVio.HopIn.analytics.AnalyticsEvent;
import com.QuavoVio.HopIn.analytics.TrackRequest;
import com.QuavoVio.HopIn.Globals.CurrencyUtils;

final class CostBidClickListener implements View.OnClickListener {

    private MatchSelectRoute route;

    CostBidClickListener(MatchSelectRoute msr)
    {
        route = msr;
    }

    @Override
    public final void onClick(View v) {

        // Track the AddCostBid pressed event for analytics
        route.dataManager.track(new TrackRequest(AnalyticsEvent.route_cost));
        // On false, the field drops focus and the slider is hidden. On true, the field takes
        // focus, its currency text is normalized and the slider is shown.
        if(!route.requestSuggestedCost())
        {
            // Hide the cost slider
            route.costBidEditText.clearFocus();
            route.costSlider.setVisibility(View.GONE);
        }
        else
        {
            // Show the cost slider
            route.costBidEditText.requestFocus();
            CurrencyUtils.normalizeCurrencyText(route.costBidEditText);
            route.costSlider.setVisibility(View.VISIBLE);
        }
    }
}
