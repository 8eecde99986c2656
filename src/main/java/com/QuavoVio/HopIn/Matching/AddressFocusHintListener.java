/*
 * Shows a prompt as the hint of the route's destination field while that field has focus, and
 * clears the hint to an empty string once focus leaves.
 */
package com.QuavoVio.HopIn.Matching;

import android.view.View;

import com.QuavoVio.HopIn.R;

final class AddressFocusHintListener implements View.OnFocusChangeListener {
	private MatchSelectRoute route;
	
	AddressFocusHintListener(MatchSelectRoute route) {
		this.route = route;
	}
	
	public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
        	route.destinationView.setHint(R.string.select_address_prompt);
        } else {
        	route.destinationView.setHint("");
        }		
	}
}
