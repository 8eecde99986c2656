package com.QuavoVio.HopIn.Matching;

import com.QuavoVio.HopIn.MapRouting.RouteType;

/**
 * Maps each RouteType ordinal to a case number from 1 to 3; constants not listed stay 0.
 */
final class RouteTypeSwitchMap {
	static final int[] switchMap = new int[RouteType.values().length];

	static {
		// Each entry is guarded so a constant absent at run time only leaves its own slot at 0.
		try {
			switchMap[RouteType.Planned.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			switchMap[RouteType.Recurrent.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			switchMap[RouteType.RealTime.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
	}
}
