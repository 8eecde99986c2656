/*
 * Hands the shared tab the activity's own driverRoutes list, read on each call, so no copy is kept
 * here.
 */
package com.QuavoVio.HopIn.Planned;

import com.QuavoVio.HopIn.MapRouting.RouteDetailsPlanned;

import java.util.ArrayList;

/**
 * Tab 0: the routes offered as driver.
 */
public final class DriverRoutesTabFragment extends PlannedRoutesTabFragment {

	@Override
	protected final ArrayList<RouteDetailsPlanned> getRoutes() {
		return activity.driverRoutes;
	}

	@Override
	protected final int getTabIndex() {
		return 0;
	}
}
