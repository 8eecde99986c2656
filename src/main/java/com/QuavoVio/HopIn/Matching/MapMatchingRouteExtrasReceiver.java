package com.QuavoVio.HopIn.Matching;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/*
 * Additional receiver used in SRMapMatchingRoute that runs the "missing extras"
 * process when a broadcast arrives without extras.
 */
final class MapMatchingRouteExtrasReceiver extends BroadcastReceiver {

	private SRMapMatchingRoute route;
		
	MapMatchingRouteExtrasReceiver(SRMapMatchingRoute route) {
		this.route = route;
	}
	
	@Override
    public void onReceive(Context context, Intent intent) {
        final Bundle extras = intent.getExtras();

        // Acts only on broadcasts with no extras at all; any broadcast carrying extras is ignored
        // here.
        if (extras == null) {
        	this.route.handleMissingExtras();
        }
	}
}
