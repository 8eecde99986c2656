/*
 * Click handler on KeyboardHidingClickListener; its onViewClick hook calls the route screen's
 * onSetRouteClicked for every click of the bound view.
 */
package com.QuavoVio.HopIn.Matching;

import android.view.View;

import com.QuavoVio.HopIn.Globals.KeyboardHidingClickListener;

final class SheetCollapseAltClickListener extends KeyboardHidingClickListener {
	private MatchSelectRoute route;
	
	SheetCollapseAltClickListener(MatchSelectRoute route) {
		this.route = route;
	}

	@Override
	public void onViewClick(View v) {
		route.onSetRouteClicked();
	}

}
