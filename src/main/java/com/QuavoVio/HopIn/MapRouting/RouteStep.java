/*
 * Holds one leg of a route: its map points, waypoint data, duration and distance, and decodes
 * polyline strings into the points that fill it.
 */
package com.QuavoVio.HopIn.MapRouting;

import com.google.android.gms.maps.model.LatLng;

import java.util.LinkedList;
import java.util.List;

public final class RouteStep {

    private final List<LatLng>  points  = new LinkedList<LatLng>();
    private List<WaypointData>  segments = new LinkedList<WaypointData>();
    private int                 duration; // In seconds
    private int                 distance; // In meters

    //================================================================================
    //  Public Methods
    //================================================================================

    public final void addPoints(List<LatLng> stepPoints) {
        points.addAll(stepPoints);
    }

    /**
     * Returns the live list, so callers that add to it change this step.
     */
    public final List<LatLng>   getPoints() {
        return points;
    }

    public final void addSegment(WaypointData aSegment) {
        segments.add(aSegment);
    }

    public final int getDuration() {
        return duration;
    }

    public final void setDuration(int value) {
        duration = value;
    }

    public final int getDistance() {
        return distance;
    }

    public final void setDistance(int value) {
        distance = value;
    }

    // Polyline point decoding
    public static List<LatLng> decodePolyline(String snippet) {

        int len = snippet.length();
        int index = 0;
        int lat = 0, lng = 0;
        int shift = 0;
        int result = 0;
        int b;

        List<LatLng> list = new LinkedList<LatLng>();

        while (index < len) {

            shift = 0;
            result = 0;
            // Decodes the standard encoded polyline format: each value is read as 5-bit groups
            // from characters offset by 63, and a group of 0x20 or more means another group
            // follows.
            do {
                b = snippet.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);

            // The low bit marks a negative number (result 3 gives ~1, which is -2; result 4 gives
            // 2), and each value is a delta added to the previous coordinate.
            lat += (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
            shift = 0;
            result = 0;
            do {
                b = snippet.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);

            lng += (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
            // Coordinates are held scaled by 1e5, so an accumulated lat of 3850000 becomes 38.5;
            // input that ends inside a value throws StringIndexOutOfBoundsException.
            list.add(new LatLng((double) lat / 1E5, (double) lng / 1E5));
        }

        return list;
    }
}
