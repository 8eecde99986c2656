/*
 * Sends a delete request to the server's route endpoint on a background thread, then clears the
 * given RealTimeMatchState on the UI thread.
 */
package com.QuavoVio.HopIn.MatchState;

import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;

import com.QuavoVio.HopIn.Globals.GlobalFunctions;
import com.QuavoVio.HopIn.exceptions.CodedException;
import com.QuavoVio.HopIn.net.ServerApi;

final class DeleteRouteTask extends AsyncTask {
	private FragmentActivity activity;
	private RealTimeMatchState state;
	
	public DeleteRouteTask(RealTimeMatchState state, FragmentActivity activity) {
		super();
		
		this.state = state;
		this.activity = activity;
	}
	
	private Boolean deleteRemoteRoute() {
		boolean okay = true; // no more information available
		ServerApi api = new ServerApi(activity);
		
		// A CodedException is only reported; the task still returns true, and onPostExecute clears
		// the state in every case.
		try {
			api.getObject("delete", "https://service.example/r/route");
		}
		catch(CodedException e) {
			GlobalFunctions.reportException(e);
		}
		
		return okay;
	}

	@Override
	protected final Object doInBackground(Object... arg0) {
		return deleteRemoteRoute();
	}
	
    @Override
    protected final void onPostExecute(Object result) {
    	state.clear();
    }

	@Override
	protected final void onCancelled() {}
}
