package com.QuavoVio.HopIn.Matching;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/* Receives match broadcasts and updates the map matching route accordingly */
final class MapMatchingRouteReceiver extends BroadcastReceiver {	
	private SRMapMatchingRoute route;
	
	MapMatchingRouteReceiver(SRMapMatchingRoute route) {
		this.route = route;
	}
	
	@Override
	public void onReceive(Context context,Intent intent) {
		// A missing broadcast_type reads as 0 and is ignored; type 4 hands over the whole extras
		// bundle, broadcast_type included.
		switch (intent.getByteExtra("broadcast_type", (byte) 0)) {
			/*
			 * 1 => Location update
			 */
			case 1:
				route.setLocation(intent.getDoubleArrayExtra("Location"));
				break;
			/*
			 * 4 => Extras received
			 */
			case 4:
				route.onExtrasReceived(intent.getExtras());
				break;
			/*
			 * 8 => Close the screen
			 */
			case 8:
				route.finish();
				break;
			/*
			 * default case
			 */
			default:
				break;
		}
	}
}
