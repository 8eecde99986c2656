/*
 * Applies a tapped autocomplete suggestion to the origin field. It records an origin analytics
 * event, writes the prediction's full text into the field, passes that text to the route screen
 * with the origin flag true, and saves it.
 */
package com.QuavoVio.HopIn.Matching;

import android.view.View;
import android.widget.AdapterView;

import com.QuavoVio.HopIn.analytics.AnalyticsEvent;
import com.QuavoVio.HopIn.analytics.TrackRequest;
import com.google.android.gms.location.places.AutocompletePrediction;

final class OriginSuggestionClickListener implements AdapterView.OnItemClickListener {
	private MatchSelectRoute route;
	
	OriginSuggestionClickListener(MatchSelectRoute route) {
		this.route = route;
	}
	
	public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		final AutocompletePrediction item = route.originAdapter.getPrediction(position);

        // Record this analytics event
        route.dataManager.track(new TrackRequest(AnalyticsEvent.route_origin_auto));
        
        // The text is read back from the view, so the applied and saved text match what is shown.
        route.originView.setText(item.getFullText(null).toString());
        route.applySuggestedAddress(true, route.originView.getText().toString());
        route.saveAddressText(true);
	}

}
