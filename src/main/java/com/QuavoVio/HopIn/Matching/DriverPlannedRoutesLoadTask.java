/*
 * Loads one planned route of a driver by id and stores it in the screen's match state.
 * onPreExecute shows the loading view. doInBackground fetches the route from the match API and
 * wraps it in RouteDetailsPlanned. onPostExecute refreshes the planned routes or shows an error
 * toast. The loading view is hidden after either outcome and also on cancellation.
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
public final class DriverPlannedRoutesLoadTask extends AsyncTask<Void, Void, Boolean> {
	private SRMapMatchingRouteDriverStatic driverStatic;
	/**
	 * Id passed to getPlannedRoute in the background step.
	 */
	private int routeId;
		
	public DriverPlannedRoutesLoadTask(SRMapMatchingRouteDriverStatic srmmrds, int id) {
		this.driverStatic = srmmrds;
		this.routeId = id;
	}
	
	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		
		this.driverStatic.showLoading();
	}

	@Override
	protected final Boolean doInBackground(Void... params) {
		return loadPlannedRoute();
	}
	
	@Override
	protected final void onPostExecute(final Boolean result) {
		if (result.booleanValue()) {
			this.driverStatic.refreshPlannedRoutes();
		} else {
			Toast.makeText(this.driverStatic, R.string.get_planned_routes_error, Toast.LENGTH_SHORT).show();
		}
		
		this.driverStatic.hideLoading();
	}
	
	@Override
	protected final void onCancelled() {
		// After a cancel, onPostExecute does not run, so the loading view is hidden here instead.
		this.driverStatic.hideLoading();
	}

	private Boolean loadPlannedRoute() {
		boolean isRouteLoaded;
		
		try {
			// The match state is created only when absent, on the background thread; later loads
			// reuse the same state object.
			if (this.driverStatic.matchState == null) {
				this.driverStatic.matchState = new PlannedMatchState(this.driverStatic);
			}
			
			final RouteDetailsPlanned routeDetailsPlanned = new RouteDetailsPlanned(
					this.driverStatic.matchApi.getPlannedRoute(this.routeId));
			
			this.driverStatic.matchState.setRoute(routeDetailsPlanned);
			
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
