/*
 * Fetches the completed-ride history off the main thread, then rebuilds the host's driver and
 * passenger lists on it. onPreExecute calls show on the host's session, doInBackground stores the
 * JSON in the host, and onPostExecute dismisses the session, splits and sorts the rides by date,
 * picks the tab and closes the screen on failure.
 */
package com.QuavoVio.HopIn.History;

import android.os.AsyncTask;
import android.widget.Toast;

import com.QuavoVio.HopIn.Globals.GlobalFunctions;
import com.QuavoVio.HopIn.R;

import java.util.Collections;

import org.json.JSONException;

public final class LoadCompletedRidesTask extends AsyncTask {
	
	private SRCompletedRides rides;
	
	public LoadCompletedRidesTask(SRCompletedRides rides) {
		super();
		this.rides = rides;
	}	
	
	@Override
	protected final Object doInBackground(Object[] params) {

		// Written from the background thread and read back in onPostExecute; success only means
		// the call returned JSON.
		rides.ridesJson = rides.ridesRepository.getMatchHistory();
		if (rides.ridesJson != null)
			return true;
		
		return false;
	}
	@Override
	protected final void onPostExecute(Object result) {
		
		boolean loadResult = (Boolean) result;
		
		rides.session.dismiss();
		
		try {

            // Cleared in place rather than replaced, since the adapters hold these same list
            // objects.
            rides.driverRides.clear();
            rides.passengerRides.clear();

			if (rides.ridesJson != null && rides.ridesJson.length() != 0) {
				
				for(int i = 0; i < rides.ridesJson.length(); ++i) {
				
					CompletedRidesDetails auxstore = new CompletedRidesDetails(rides.ridesJson.getJSONObject(i), rides);
					
					if (auxstore.getRoute().isMatchOffer()) {
						rides.driverRides.add(auxstore);
					} else {
						rides.passengerRides.add(auxstore);
					}
				}

                CompletedRidesDateComparator cmp = new CompletedRidesDateComparator();
                if (rides.driverRides.isEmpty() == false) {
                    Collections.sort(rides.driverRides, cmp);
                }
                if (rides.passengerRides.isEmpty() == false) {
                    Collections.sort(rides.passengerRides, cmp);
                }
			}
			
			rides.selectInitialTab();
			
			if (!loadResult) {
				Toast.makeText(rides, R.string.get_completed_rides_error, Toast.LENGTH_SHORT).show();
				rides.finish();
			}
		} catch (JSONException e) {
			GlobalFunctions.reportException(e);
			Toast.makeText(rides, R.string.get_completed_rides_error, Toast.LENGTH_SHORT).show();
			rides.finish();
		}
	}
	@Override
	protected final void onPreExecute() {
		
		super.onPreExecute();
		
		rides.session.show();
	}
}
