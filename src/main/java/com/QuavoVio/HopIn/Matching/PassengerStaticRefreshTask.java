/*
 * Refreshes the passenger's static match screen with the latest data for its booked match. The
 * background step fetches JSON for the booked match id. On the main thread the match state parses
 * it, the matched user becomes the screen's route, the parsed matches become the planned matches,
 * and the views and map are redrawn.
 */
package com.QuavoVio.HopIn.Matching;

import android.os.AsyncTask;

import org.json.JSONException;
import org.json.JSONObject;

/////////////////////////////////////////////////////////////////////////////
//////////////////////////// ASYNCTASK CALLS ////////////////////////////////
/////////////////////////////////////////////////////////////////////////////
public final class PassengerStaticRefreshTask extends AsyncTask<Void, Void, Boolean> {
	private SRMapMatchingRoutePassengerStatic passengerStatic;
	private JSONObject routeJson;

	public PassengerStaticRefreshTask(SRMapMatchingRoutePassengerStatic srmmrps) {
		super();
		this.passengerStatic = srmmrps;
	}
	
	@Override
	protected final Boolean doInBackground(Void... params) {
		routeJson = this.passengerStatic.matchApi.getMatchOrPlanned(this.passengerStatic.getBookedMatchId());
		
		// A null reply gives false, and onPostExecute then changes nothing and shows no error.
		return routeJson != null;
	}

	@Override
	protected final void onPostExecute(final Boolean result) {
		if (result.booleanValue()) {
			try {
				// The order matters: getMatchedUser and getMatches read what loadMatches just
				// parsed. A JSONException stops the sequence before the views and map are
				// refreshed.
				this.passengerStatic.matchState.loadMatches(this.routeJson);
				this.passengerStatic.route = this.passengerStatic.matchState.getMatchedUser();
				this.passengerStatic.matchState.setPlannedMatches(this.passengerStatic.matchState.getMatches());
				
				this.passengerStatic.refreshViews();		
				this.passengerStatic.updateMap();
			} catch (JSONException e) {
				// Ignored: the current views are kept
			}
		}
	}
}
