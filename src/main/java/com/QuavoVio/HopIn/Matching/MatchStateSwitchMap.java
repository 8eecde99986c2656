/*
 * Maps each RouteStatus ordinal to a case number for switch statements: Match 1, Route 2, NoRoute
 * 3, with any other ordinal left at 0. Each entry has its own NoSuchFieldError guard.
 */
package com.QuavoVio.HopIn.Matching;

import com.QuavoVio.HopIn.MatchState.RouteStatus;

final class MatchStateSwitchMap {
	static final int[] switchMap = new int[RouteStatus.values().length];

    static {
        try {
            switchMap[RouteStatus.Match.ordinal()] = 1;
        } catch (NoSuchFieldError nosuchfielderror) { }

        try {
            switchMap[RouteStatus.Route.ordinal()] = 2;
        } catch (NoSuchFieldError nosuchfielderror1) { }

        try {
            switchMap[RouteStatus.NoRoute.ordinal()] = 3;
        } catch (NoSuchFieldError nosuchfielderror2) { }
    }
}
