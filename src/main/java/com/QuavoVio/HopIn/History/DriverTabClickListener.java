/*
 * Moves the host's pager to page 1 when the driver tab's button is pressed.
 */
package com.QuavoVio.HopIn.History;

import android.view.View;

final class DriverTabClickListener implements View.OnClickListener {
	
	private DriverCompletedRidesFragment fragment;
	
	DriverTabClickListener(DriverCompletedRidesFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public final void onClick(View v) {
		fragment.activity.setViewPagerIndex(1);
	}
}
