package com.QuavoVio.HopIn.Matching;

import android.text.Editable;
import android.text.TextWatcher;

final class SearchTextWatcher implements TextWatcher {
	private MatchSelectRoute route;
	
	SearchTextWatcher(MatchSelectRoute route) {
		this.route = route;
	}
	
	public final void afterTextChanged(Editable s) {
		
	}

	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}
	
	/**
	 * Any edit, even of one character, switches between the recent destinations and the clear
	 * button; the other two callbacks do nothing.
	 */
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		route.updateClearButtons(false);
	}
}
