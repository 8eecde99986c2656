/*
 * Retries matching for a driver's planned route. It keeps the loading, toast and finish flow of
 * MatchRouteLoadTask, but it asks the match API for a planned match using the route id held in the
 * screen's match state, and it fails with a "not found" message.
 */
package com.QuavoVio.HopIn.Matching;

import com.QuavoVio.HopIn.R;
import com.QuavoVio.HopIn.exceptions.api.MatchNoRouteException;

/////////////////////////////////////////////////////////////////////////////
///////////////////////// SR DRIVER ASYNCTASK CALLS /////////////////////////
/////////////////////////////////////////////////////////////////////////////
public final class DriverMatchNotFoundTask extends MatchRouteLoadTask {
	private SRMapMatchingRouteDriverStatic driverStatic;
	
	public DriverMatchNotFoundTask(SRMapMatchingRouteDriverStatic srmmrds) {
		super(srmmrds);
		
		this.driverStatic = srmmrds;
		// Replaces the "deleted" message set by the super constructor; onPostExecute shows this
		// message and finishes the screen unless a match loads.
		this.errorMessage = this.activity.getString(R.string.match_route_not_found);
	}
	
	@Override
	protected final Boolean doInBackground(Void... params) {
		return fetchMatch();
	}
	
	@Override
	protected final Boolean fetchMatch() {
		boolean matchExists;
		
		try {
			// Only MatchNoRouteException is caught here, and it counts as no match, just like a
			// null reply.
			this.matchJson = this.driverStatic.matchApi.suggestPlannedMatch(this.driverStatic.matchState.getRoute().getRouteId());
			matchExists = this.matchJson != null;
		} catch (MatchNoRouteException e) {
			matchExists = false;
		}
		
		return matchExists;
	}
}
