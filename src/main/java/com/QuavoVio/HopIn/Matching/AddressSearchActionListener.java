/*
 * Handles the keyboard's search action on an address field. It hides the keyboard and saves the
 * address text with the false flag, the same flag the destination suggestion listener passes.
 */
package com.QuavoVio.HopIn.Matching;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.QuavoVio.HopIn.Globals.GlobalFunctions;
import com.QuavoVio.HopIn.R;

final class AddressSearchActionListener implements TextView.OnEditorActionListener {
	private MatchSelectRoute route;
	
	AddressSearchActionListener(MatchSelectRoute route) {
		this.route = route;
	}
	
	public final boolean onEditorAction(TextView v, int actionId,KeyEvent event) {
		// Both the custom search action id and IME_NULL, which comes with a hardware Enter key,
		// count as a search; returning true consumes the event, and any other action returns
		// false.
		if (actionId == R.id.search_address || actionId == EditorInfo.IME_NULL) {
			GlobalFunctions.hideKeyboard(route);
			
			route.saveAddressText(false);

	       	return true;
		}
	 
		return false;
	}
}
