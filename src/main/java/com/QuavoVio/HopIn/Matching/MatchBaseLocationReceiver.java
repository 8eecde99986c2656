/*
 * Stores each location broadcast as the base screen's current location, converted from its double
 * array to a LatLng. When an origin address is already set, the update also resets the route
 * state. All other broadcast types are ignored.
 */
package com.QuavoVio.HopIn.Matching;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.QuavoVio.HopIn.Globals.GeoUtils;

/* 
 * Additional receiver used in MatchSelectRouteBase to populate the currentLocation
 * field.
 */
final class MatchBaseLocationReceiver extends BroadcastReceiver {

	private MatchSelectRouteBase base;
		
	MatchBaseLocationReceiver(MatchSelectRouteBase base) {
		this.base = base;
	}
	
	@Override
	public void onReceive(Context context,Intent intent) {
		switch (intent.getByteExtra("broadcast_type", (byte) 0)) {
			/*
			 * 1 => Location update
			 */
			case 1:
				base.currentLocation = GeoUtils.toLatLng(intent.getDoubleArrayExtra("Location"));

				// Without an origin address, the route state is left as it is.
				if (base.originAddress != null) {
					base.clearRouteState();
				}
				break;
			/*
			 * default case
			 */
			default:
				break;
		}
	}
}
