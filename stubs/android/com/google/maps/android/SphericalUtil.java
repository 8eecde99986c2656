/* Stand-in for the Google Maps Android utility library's SphericalUtil (not served by any registry here): geometry on the earth's sphere. */
package com.google.maps.android;

import com.google.android.gms.maps.model.LatLng;

/** Great-circle computations on a sphere of the earth's mean radius. */
public final class SphericalUtil {
    private static final double EARTH_RADIUS = 6371009;

    private SphericalUtil() {
    }

    /** The point reached by going distance metres from the start along the heading (degrees clockwise from north). */
    public static LatLng computeOffset(LatLng from, double distance, double heading) {
        double angle = distance / EARTH_RADIUS;
        double course = Math.toRadians(heading);
        double lat = Math.toRadians(from.latitude);
        double lng = Math.toRadians(from.longitude);
        double sinLat = Math.sin(lat) * Math.cos(angle) + Math.cos(lat) * Math.sin(angle) * Math.cos(course);
        double toLat = Math.asin(sinLat);
        double toLng = lng + Math.atan2(Math.sin(course) * Math.sin(angle) * Math.cos(lat),
                Math.cos(angle) - Math.sin(lat) * sinLat);
        return new LatLng(Math.toDegrees(toLat), Math.toDegrees(toLng));
    }
}
