/*
 * Switches the role radios on click: a checked driver radio flips to passenger, and passenger
 * flips to driver only when checkDriverVehicle returns true.
 */
package com.QuavoVio.HopIn.Matching;

import android.view.View;

final class RouteCheckBoxListener implements View.OnClickListener {
	private MatchSelectRoute route;
	
	RouteCheckBoxListener(MatchSelectRoute route) {
		this.route = route;
	}
	
	public final void onClick(View v) {
		if (route.driverRadio.isChecked()) {
			route.passengerRadio.setChecked(true);
		} else if (route.checkDriverVehicle()) {
			route.driverRadio.setChecked(true);
		}		
	}
}
