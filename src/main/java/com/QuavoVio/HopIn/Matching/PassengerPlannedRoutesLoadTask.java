/*
 * Loads one planned route of a passenger by id and stores it in the screen's match state.
 * onPreExecute shows the loading view. doInBackground fetches the route from the match API and
 * wraps it in RouteDetailsPlanned. onPostExecute refreshes the planned routes or shows a short
 * error toast. The loading view is hidden after either outcome and also on cancellation.
 */
package com.QuavoVio.HopIn.Matching;

import android.os.AsyncTask;
import android.widget.Toast;

import com.QuavoVio.HopIn.Globals.GlobalFunctions;
import com.QuavoVio.HopIn.MapRouting.RouteDetailsPlanned;
import com.QuavoVio.HopIn.MatchState.PlannedMatchState;
import com.QuavoVio.HopIn.R;

/////////////////////////////////////////////////////////////////////////////
/////////////////////// SR PLANNED ROUTE LOAD TASK //////////////////////////
/////////////////////////////////////////////////////////////////////////////
public final class PassengerPlannedRoutesLoadTask extends AsyncTask<Void, Void, Boolean> {
	private SRMapMatchingRoutePassengerStatic passengerStatic;
	/**
	 * Id passed to getPlannedRoute in the background step.
	 */
	private int routeId;
		
	public PassengerPlannedRoutesLoadTask(SRMapMatchingRoutePassengerStatic srmmrps, int id) {
		this.passengerStatic = srmmrps;
		this.routeId = id;
	}
	
	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		
		this.passengerStatic.showLoading();
	}

	@Override
	protected final Boolean doInBackground(Void... params) {
		return loadPlannedRoute();
	}
	
	@Override
	protected final void onPostExecute(final Boolean result) {
		if (result.booleanValue()) {
			this.passengerStatic.refreshPlannedRoutes();
		} else {
			Toast.makeText(this.passengerStatic, R.string.get_planned_routes_error, Toast.LENGTH_SHORT).show();
		}
		
		this.passengerStatic.hideLoading();
	}
	
	@Override
	protected final void onCancelled() {
		// After a cancel, onPostExecute does not run, so the loading view is hidden here instead.
		this.passengerStatic.hideLoading();
	}

	private Boolean loadPlannedRoute() {
		boolean isRouteLoaded;
		
		try {
			// The match state is created only when absent, on the background thread; later loads
			// reuse the same state object.
			if (this.passengerStatic.matchState == null) {
				this.passengerStatic.matchState = new PlannedMatchState(this.passengerStatic);
			}
			
			final RouteDetailsPlanned routeDetailsPlanned = new RouteDetailsPlanned(
					this.passengerStatic.matchApi.getPlannedRoute(this.routeId));
			
			this.passengerStatic.matchState.setRoute(routeDetailsPlanned);
			
			isRouteLoaded = true;
		} catch (Exception e) {
			// Any failure, whether from the API, the RouteDetailsPlanned constructor or setRoute,
			// is reported and yields false, which leads to the error toast.
			GlobalFunctions.reportException(e);
			
			isRouteLoaded = false;
		}
		
		return isRouteLoaded;
	}
};
