/*
 * Tracks which pager page is selected on the map matching route screen; only selection matters,
 * and the scrolling callbacks do nothing.
 */
package com.QuavoVio.HopIn.Matching;

import android.support.v4.view.ViewPager;

final class MatchPageChangeListener implements ViewPager.OnPageChangeListener {
	private SRMapMatchingRoute route;
	
	MatchPageChangeListener(SRMapMatchingRoute route) {
		this.route = route;
	}
	
	@Override
    public void onPageScrollStateChanged(int state) {
        // Ignored.
    }

	@Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
        // Ignored
    }

	@Override
    public void onPageSelected(int position) {
        // The new index is stored first, then the options menu is invalidated, and finally the
        // static page state is reset.
        this.route.pageIndex = position;
        this.route.supportInvalidateOptionsMenu();
        
        SRMapMatchingRoute.resetPageState();
    }
}
