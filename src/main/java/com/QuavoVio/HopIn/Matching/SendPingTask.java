/*
 * Sends a ping to the server in the background, trying at most three times and stopping at the
 * first success; when all attempts fail, the main thread logs and reports an error.
 */
package com.QuavoVio.HopIn.Matching;

import android.os.AsyncTask;

import com.QuavoVio.HopIn.Globals.GlobalFunctions;

public final class SendPingTask extends AsyncTask<Void, Void, Boolean> {
	private SRMapMatchingRoute route;
	
	public SendPingTask(SRMapMatchingRoute route) {
		super();
		this.route = route;
	}
	
	@Override
	protected final Boolean doInBackground(Void... params) {
		boolean pingSent = false;
		
		// The attempts run back to back with no delay between them.
		for (int i = 0; i < 3; i++) {
			if (this.route.matchApi.sendPing()) {
				pingSent = true;
				break;
			}
		}

		return pingSent;
	}
	
	@Override
	protected final void onPostExecute(final Boolean pingSent) {
		if (!pingSent) {
			GlobalFunctions.logAndReport("SRMapMatchingRoute", "SendPing error: Failed to send ping to the server");
		}
	}
}
