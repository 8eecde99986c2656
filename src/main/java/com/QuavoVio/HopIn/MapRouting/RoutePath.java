/*
 * Gathers a route's steps in order and sums their points, distances and durations, using only the
 * first segmentCount steps given to the constructor.
 */
package com.QuavoVio.HopIn.MapRouting;

import com.google.android.gms.maps.model.LatLng;

import java.util.LinkedList;
import java.util.List;

public final class RoutePath {

    private List<RouteStep> segments; // List of pieces on the map to be added
    /**
     * Callers must add at least this many steps before calling a getter, or segments.get throws
     * IndexOutOfBoundsException; steps beyond it are ignored.
     */
    private int segmentCount;

    public RoutePath(int waypoints) {
        this.segmentCount = waypoints;
        this.segments = new LinkedList<RouteStep>();
    }

    //================================================================================
    //  Public Methods
    //================================================================================

    public final void addSegment(RouteStep aStep) {
        segments.add(aStep);
    }

    // Returns the full set of points for the route
    public final List<LatLng>   getPoints()
    {
        // Each step's points are copied into a new list, so the result can be changed without
        // touching the steps.
        List<LatLng> result = new LinkedList<LatLng>();
        for (int i = 0; i < segmentCount; i++) {
            result.addAll(segments.get(i).getPoints());
        }
        return result;
    }

    public final int getTotalDistance() {
        int result = 0;
        for (int i = 0; i < segmentCount; i++) {
            result += segments.get(i).getDistance();
        }

        return result;
    }

    public final int getTotalDuration() {
        int result = 0;
        for (int i = 0; i < segmentCount; i++) {
            result += segments.get(i).getDuration();
        }

        return result;
    }
}
