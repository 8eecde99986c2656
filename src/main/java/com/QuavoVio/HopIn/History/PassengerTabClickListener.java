/*
 * Moves the host's pager back to page 0 when the passenger tab's button is pressed.
 */
package com.QuavoVio.HopIn.History;

import android.view.View;

final class PassengerTabClickListener implements View.OnClickListener {

	private PassengerCompletedRidesFragment fragment;
	
	PassengerTabClickListener(PassengerCompletedRidesFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public final void onClick(View v) {
		fragment.activity.setViewPagerIndex(0);
	}	
}
