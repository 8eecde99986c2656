/*
 * On click, calls the route screen's update action while isEditing is true and its set action
 * otherwise, reading the flag at the moment of the click.
 */
package com.QuavoVio.HopIn.Matching;

import android.view.View;

import com.QuavoVio.HopIn.Globals.KeyboardHidingClickListener;

final class ToggleSheetClickListener extends KeyboardHidingClickListener {
	private MatchSelectRoute route;
	
	ToggleSheetClickListener(MatchSelectRoute route) {
		this.route = route;
	}
	
	@Override
	public void onViewClick(final View v) {
		if (route.isEditing) {
			route.onUpdateRouteClicked();
		} else {
			route.onSetRouteClicked();
		}
	}
}
