/*
 * Loads a suggested match for the map matching route screen and decides whether the screen stays
 * open. The loading view shows while the request runs. A fetched match is parsed into the match
 * state and prepared, which clears the error message. If a message is still set at the end, it is
 * shown as a long toast and the screen finishes; otherwise loading is hidden. Subclasses override
 * fetchMatch and the message.
 */
package com.QuavoVio.HopIn.Matching;

import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.QuavoVio.HopIn.Globals.GlobalFunctions;
import com.QuavoVio.HopIn.R;
import com.QuavoVio.HopIn.exceptions.api.MatchNoRouteException;

import org.json.JSONException;
import org.json.JSONObject;

public class MatchRouteLoadTask extends AsyncTask<Void, Void, Boolean> {

	protected FragmentActivity activity;
	protected JSONObject matchJson;
	/**
	 * Non-empty means the load failed; it is set to null only after a match is parsed and
	 * prepared.
	 */
	protected String errorMessage;
	private SRMapMatchingRoute route;
	
	public MatchRouteLoadTask(SRMapMatchingRoute route) {
		super();
		
		this.route = route;
		this.activity = route;
		
		// Default failure message; subclasses replace it in their constructors.
		errorMessage = this.activity.getString(R.string.match_route_deleted);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		
		this.route.showLoading();
	}

	
	/**
	 * Only MatchNoRouteException is caught; it and a null reply both yield false.
	 */
	protected Boolean fetchMatch() {
		boolean matchExists;
		
		try {
			this.matchJson = this.route.matchApi.suggestMatch();
			matchExists = this.matchJson != null;
		} catch (MatchNoRouteException e) {
			matchExists = false;
		}
		
		return matchExists;
	}
	
	@Override
	protected Boolean doInBackground(Void... params) {
		return fetchMatch();
	}
	
	@Override
	protected void onPostExecute(final Boolean result) {
		if (result.booleanValue()) {
			try {
				this.route.matchState.loadPlannedMatches(this.matchJson);
					
				this.route.prepareMatch();

				// Reached only if both loadPlannedMatches and prepareMatch succeed, so a
				// JSONException keeps the message set.
				this.errorMessage = null;
			} catch (JSONException e) {
				// The error message stays set and is shown below
			}
		}
		
		// Example: the API returns null, so result is false, the message stays set, and the toast
		// is shown before finish.
		if (GlobalFunctions.isNotEmptyString(errorMessage)) {
			Toast.makeText(this.activity, this.errorMessage, Toast.LENGTH_LONG).show();

			this.route.finish();
		} else {
			this.route.hideLoading();
		}
	}
	
	@Override
	protected void onCancelled() {
		this.route.hideLoading();
	}
}
