/*
 * Applies a tapped autocomplete suggestion to the destination field. It records an analytics
 * event, fills the field with the prediction's full text, passes that text to the route screen as
 * a destination (false flag), and saves it.
 */
package com.QuavoVio.HopIn.Matching;

import android.view.View;
import android.widget.AdapterView;

import com.QuavoVio.HopIn.analytics.AnalyticsEvent;
import com.QuavoVio.HopIn.analytics.TrackRequest;
import com.google.android.gms.location.places.AutocompletePrediction;

final class DestinationSuggestionClickListener implements AdapterView.OnItemClickListener {
	private MatchSelectRoute route;
	
	DestinationSuggestionClickListener(MatchSelectRoute route) {
		this.route = route;
	}
	
	public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// The position indexes the adapter's current predictions.
		final AutocompletePrediction item = route.destinationAdapter.getPrediction(position);

        // Record this analytics event
        route.dataManager.track(new TrackRequest(AnalyticsEvent.route_dest_auto));
        
        // getFullText(null) gives the text without style spans; the value is then read back from
        // the view, so the applied text matches what is shown.
        route.destinationView.setText(item.getFullText(null).toString());
        route.applySuggestedAddress(false, route.destinationView.getText().toString());
        route.saveAddressText(false);
	}

}
