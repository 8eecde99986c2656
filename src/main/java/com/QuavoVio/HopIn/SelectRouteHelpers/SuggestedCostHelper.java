package com.QuavoVio.HopIn.SelectRouteHelpers;

import android.support.v4.app.FragmentActivity;

/**
 * Helper class to request cost of route
 */
public final class SuggestedCostHelper extends RouteHelper {

	public SuggestedCostHelper(FragmentActivity activity) {
        super(activity);
	}

	/**
	 * Requests a suggested cost instead of saving the fetched route.
	 */
	@Override
	protected final void onGoogleRouteRetrieved() {
		getSuggestedCost();
	}
}
