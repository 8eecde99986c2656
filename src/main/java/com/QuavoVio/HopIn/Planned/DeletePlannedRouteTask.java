/*
 * Deletes one planned route on the server off the main thread while the activity's session dialog
 * is shown, then dismisses the dialog and reports the outcome to onRouteDeleted.
 */
package com.QuavoVio.HopIn.Planned;

import android.os.AsyncTask;

/////////////////////////////////////////////////////////////////////////////
/////////////////////// SR DELETE PLANNED ROUTE TASK ////////////////////////
/////////////////////////////////////////////////////////////////////////////
final class DeletePlannedRouteTask extends AsyncTask<Void, Void, Boolean> {
	private SRPlannedRoutes plannedRoutes;
	private int routeId;

	DeletePlannedRouteTask(SRPlannedRoutes plannedRoutes, int routeId) {
		this.plannedRoutes = plannedRoutes;
		this.routeId = routeId;
	}

	@Override
	protected final void onPreExecute() {
		plannedRoutes.session.show();
	}

	@Override
	protected final Boolean doInBackground(Void... params) {
		// Any non-null reply counts as deleted.
		return plannedRoutes.routesApi.deletePlannedRoute(routeId) != null;
	}

	@Override
	protected final void onPostExecute(Boolean deleted) {
		// Dismissed before the callback, so onRouteDeleted runs with the dialog already gone.
		plannedRoutes.session.dismiss();
		plannedRoutes.onRouteDeleted(deleted);
	}
}
