/*
 * Click handler on KeyboardHidingClickListener; its onViewClick hook calls the route screen's
 * onUpdateRouteClicked for every click of the bound view.
 */
package com.QuavoVio.HopIn.Matching;

import android.view.View;

import com.QuavoVio.HopIn.Globals.KeyboardHidingClickListener;

final class SheetExpandClickListener extends KeyboardHidingClickListener {
	private MatchSelectRoute route;
	
	SheetExpandClickListener(MatchSelectRoute route) {
		this.route = route;
	}

	@Override
	public void onViewClick(View v) {
		route.onUpdateRouteClicked();
	}

}
