/* Stand-in for Google Maps' PolylineOptions (not served by any registry here): the points and colour of a line. */
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

/** A line through points, drawn in a colour. */
public final class PolylineOptions {
    private final List<LatLng> points = new ArrayList<>();
    private int color = 0xff000000;

    public PolylineOptions add(LatLng point) {
        points.add(point);
        return this;
    }

    public PolylineOptions addAll(Iterable<LatLng> more) {
        for (LatLng point : more) {
            points.add(point);
        }
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public List<LatLng> getPoints() {
        return points;
    }
}
