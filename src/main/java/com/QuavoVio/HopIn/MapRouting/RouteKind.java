package com.QuavoVio.HopIn.MapRouting;

/**
 * The routeKind could be:
 * RealTime: A instantly created carpooling
 * Planned: A fixed date carpooling
 * Recurrent: A recurrent carpooling (fixed weekly schedule)
 */
public enum RouteKind {
    RealTime,
    Planned,
    Recurrent
}
