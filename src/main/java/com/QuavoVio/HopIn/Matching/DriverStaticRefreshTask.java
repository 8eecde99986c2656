/*
 * Refreshes the driver's static match screen with the latest data for its booked match. The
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
public final class DriverStaticRefreshTask extends AsyncTask<Void, Void, Boolean> {
	private SRMapMatchingRouteDriverStatic driverStatic;
	private JSONObject routeJson;

	public DriverStaticRefreshTask(SRMapMatchingRouteDriverStatic srmmrds) {
		super();
		this.driverStatic = srmmrds;
	}
	
	@Override
	protected final Boolean doInBackground(Void... params) {
		routeJson = this.driverStatic.matchApi.getMatchOrPlanned(this.driverStatic.getBookedMatchId());
		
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
				this.driverStatic.matchState.loadMatches(this.routeJson);
				this.driverStatic.route = this.driverStatic.matchState.getMatchedUser();
				this.driverStatic.matchState.setPlannedMatches(this.driverStatic.matchState.getMatches());
				
				this.driverStatic.refreshViews();		
				this.driverStatic.updateMap();
			} catch (JSONException e) {
				// Ignored: the current views are kept
			}
		}
	}
}
