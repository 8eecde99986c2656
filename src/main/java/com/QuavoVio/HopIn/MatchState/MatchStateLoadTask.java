/*
 * Fetches the match summary from the server in the background and feeds it to the MatchState; on
 * success it notifies the activity's listener on the UI thread.
 */
package com.QuavoVio.HopIn.MatchState;

import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;

import com.QuavoVio.HopIn.Globals.GlobalFunctions;
import com.QuavoVio.HopIn.net.ServerApi;


// An asynchronous task to refresh the current match state and update views
public final class MatchStateLoadTask extends AsyncTask {
	private FragmentActivity activity;
	private MatchState state;
	
	public MatchStateLoadTask(MatchState state, FragmentActivity activity) {
		super();
		
		this.state = state;
		this.activity = activity;
		// Binding here makes a wrong activity fail at construction and ensures that listener is
		// set before onPostExecute uses it.
		state.bindListener();
	}
	
	private Boolean loadData() {
		boolean okay = false;
		
		try {
	    	ServerApi api = new ServerApi(activity);
	    	// This runs on the background thread; a failure is only reported.
	    	okay = state.parseResponse(api.getMatchSummary());
		}
		catch(Exception e) {
			GlobalFunctions.reportException(e);
		}
		
		return okay;
	}

	@Override
	protected final Object doInBackground(Object... arg0) {
		return loadData();
	}
	
    @Override
    protected final void onPostExecute(Object result) {
    	// A failure, whether false from parseResponse or a caught exception, applies no setting
    	// and notifies nobody.
    	if((Boolean)result == true) {
    		if(state.getRoute() != null)
    			state.getRoute().applyTypeSetting();
    		
    		state.listener.onSummaryChanged();
    	}
    }

	@Override
	protected final void onCancelled() {}
}
