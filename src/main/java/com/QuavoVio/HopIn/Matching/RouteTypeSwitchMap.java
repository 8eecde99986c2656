/*
 * Maps each RouteKind ordinal to a switch case number: Planned 1, Recurrent 2, RealTime 3, with
 * any other ordinal left at 0. Each entry has its own NoSuchFieldError guard.
 */
package com.QuavoVio.HopIn.Matching;

import com.QuavoVio.HopIn.MapRouting.RouteKind;

final class RouteTypeSwitchMap {
	static final int[] switchMap = new int[RouteKind.values().length];

	static {
		try {
			switchMap[RouteKind.Planned.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			switchMap[RouteKind.Recurrent.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			switchMap[RouteKind.RealTime.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
	}
}
