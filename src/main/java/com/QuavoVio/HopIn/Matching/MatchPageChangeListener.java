package com.QuavoVio.HopIn.Matching;

import android.support.v4.view.cn;

final class MatchPageChangeListener implements cn {
	private SRMapMatchingRoute route;
	
	MatchPageChangeListener(SRMapMatchingRoute route) {
		this.route = route;
	}
	
	@Override
    public void b(int state) {
        // Ignored.
    }

	@Override
    public void a(int position, float positionOffset,
                               int positionOffsetPixels) {
        // Ignored
    }

	/**
	 * Stores the new page index before the options menu is rebuilt, then resets the shared page
	 * state.
	 */
	@Override
    public void a(int position) {
        this.route.pageIndex = position;
        this.route.supportInvalidateOptionsMenu();
        
        SRMapMatchingRoute.resetPageState();
    }
}
