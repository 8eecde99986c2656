/*
 * Deletes the planned route being edited on a background thread while the route screen's session
 * dialog is shown. onPreExecute shows the dialog, and doInBackground asks the location tracker to
 * delete the route whose id comes from editRouteDetails. onPostExecute then dismisses the dialog
 * and shows a short error toast only when deletion failed.
 */
package com.QuavoVio.HopIn.Matching;

import android.os.AsyncTask;
import android.widget.Toast;

import com.QuavoVio.HopIn.Globals.GlobalFunctions;
import com.QuavoVio.HopIn.R;

/////////////////////////////////////////////////////////////////////////////
/////////////////////// SR DELETE PLANNED ROUTE CALL ////////////////////////
/////////////////////////////////////////////////////////////////////////////
public final class DeletePlannedRoutesTask extends AsyncTask<Void, Void, Boolean> {
	private MatchSelectRoute route;
	
	public DeletePlannedRoutesTask(MatchSelectRoute route) {
		super();
		this.route = route;
	}
	
	@Override
	protected final Boolean doInBackground(Void... params) {
		return deletePlannedRoutes();
	}

	@Override
	protected final void onPostExecute(final Boolean result) {
		// The dialog is dismissed on both outcomes, before the failure check.
		route.session.dismiss();
		
		if (!result) {
			Toast.makeText(route, R.string.delete_planned_routes_error, Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		
		route.session.show();
	}
	
	/**
	 * A non-null reply from the tracker counts as success; any exception is reported and turned
	 * into false, so no exception leaves the background thread.
	 */
	private Boolean deletePlannedRoutes() {
		boolean hasDeletedRoutes;

		try {
			hasDeletedRoutes = route.locationTracker.deletePlannedRoute(route.editRouteDetails.getRouteId()) != null;
        } catch (Exception e) {
        	GlobalFunctions.reportException(e);

        	hasDeletedRoutes = false;
        }
		
		return hasDeletedRoutes;
	}
}
