/*
 * Copies each selected page into the host's viewPagerIndex, which is saved with instance state and
 * reused when the screen is recreated; scroll events are ignored.
 */
package com.QuavoVio.HopIn.History;

import android.support.v4.view.ViewPager;

final class RidesPageChangeListener implements ViewPager.OnPageChangeListener {

	private SRCompletedRides rides;
	
	RidesPageChangeListener(SRCompletedRides rides) {
		this.rides = rides;
	}
	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}
	@Override
	public final void onPageSelected(int position) {
		rides.viewPagerIndex = position;
	}
	@Override
	public final void onPageScrollStateChanged(int state) {
	}
}
