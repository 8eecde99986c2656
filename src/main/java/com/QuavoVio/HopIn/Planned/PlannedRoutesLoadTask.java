package com.QuavoVio.HopIn.Planned;

import android.os.AsyncTask;

import com.QuavoVio.HopIn.Globals.GlobalFunctions;
import com.QuavoVio.HopIn.MapRouting.RouteDetailsPlanned;

import org.json.JSONArray;

import java.util.ArrayList;

/////////////////////////////////////////////////////////////////////////////
/////////////////////// SR PLANNED ROUTES LOAD TASK /////////////////////////
/////////////////////////////////////////////////////////////////////////////
final class PlannedRoutesLoadTask extends AsyncTask<Void, Void, ArrayList<RouteDetailsPlanned>> {
	private SRPlannedRoutes plannedRoutes;

	PlannedRoutesLoadTask(SRPlannedRoutes plannedRoutes) {
		this.plannedRoutes = plannedRoutes;
	}

	/**
	 * All of the user's planned routes, or null when they could not be loaded.
	 */
	@Override
	protected final ArrayList<RouteDetailsPlanned> doInBackground(Void... params) {
		try {
			JSONArray json = plannedRoutes.routesApi.getPlannedRoutes();
			if (json == null) {
				return null;
			}

			ArrayList<RouteDetailsPlanned> routes = new ArrayList<RouteDetailsPlanned>();
			for (int i = 0; i < json.length(); i++) {
				routes.add(new RouteDetailsPlanned(json.getJSONObject(i)));
			}
			return routes;
		} catch (Exception e) {
			GlobalFunctions.reportException(e);
			return null;
		}
	}

	@Override
	protected final void onPostExecute(ArrayList<RouteDetailsPlanned> routes) {
		plannedRoutes.onRoutesLoaded(routes);
	}
}
