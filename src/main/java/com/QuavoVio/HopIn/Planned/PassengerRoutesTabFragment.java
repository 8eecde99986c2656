package com.QuavoVio.HopIn.Planned;

import com.QuavoVio.HopIn.MapRouting.RouteDetailsPlanned;

import java.util.ArrayList;

/**
 * Tab 1: the routes requested as passenger.
 */
public final class PassengerRoutesTabFragment extends PlannedRoutesTabFragment {

	@Override
	protected final ArrayList<RouteDetailsPlanned> getRoutes() {
		return activity.passengerRoutes;
	}

	@Override
	protected final int getTabIndex() {
		return 1;
	}
}
