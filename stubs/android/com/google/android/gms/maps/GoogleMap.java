/* Stand-in for Google Maps' GoogleMap (not served by any registry here): a plain map keeping its markers, lines and camera. */
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Map state behind a MapView. Screen points and coordinates are related by a linear projection
 * around the camera target: 256 dp span 360 degrees at zoom 0, twice as many at each zoom level.
 */
public final class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;

    /** Told about taps on the map outside markers. */
    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    /** Told about long presses on the map. */
    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng point);
    }

    /** Told about taps on a marker; returning false lets the map centre on it. */
    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    /** Told when a camera animation ends. */
    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    private static final float MIN_ZOOM = 2f;
    private static final float MAX_ZOOM = 21f;
    private static final float TOUCH_DP = 24f;

    private final View view;
    private final List<Marker> markers = new ArrayList<>();
    private final List<PolylineOptions> polylines = new ArrayList<>();
    private LatLng target = new LatLng(0, 0);
    private float zoom = MIN_ZOOM;
    private int mapType = MAP_TYPE_NORMAL;
    private OnMapClickListener clickListener;
    private OnMapLongClickListener longClickListener;
    private OnMarkerClickListener markerClickListener;

    GoogleMap(View view) {
        this.view = view;
    }

    public void setMapType(int type) {
        mapType = type;
    }

    /** Removes every marker and line. */
    public void clear() {
        markers.clear();
        polylines.clear();
    }

    public Marker addMarker(MarkerOptions options) {
        return new Marker(options, markers);
    }

    public void addPolyline(PolylineOptions options) {
        polylines.add(options);
    }

    public void animateCamera(CameraUpdate update) {
        animateCamera(update, 0, null);
    }

    /**
     * Moves the camera at once, then reports the end of the move. Fitting bounds needs a laid-out
     * view, unless the update gives a size, and throws IllegalStateException before that, like the
     * real map.
     */
    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        if (update.bounds != null) {
            int viewWidth = update.width > 0 ? update.width : view.getWidth();
            int viewHeight = update.height > 0 ? update.height : view.getHeight();
            if (viewWidth == 0 || viewHeight == 0) {
                throw new IllegalStateException("Map size can't be 0. Layout has not yet occurred for the map view.");
            }
            double south = update.bounds.southwest.latitude;
            double west = update.bounds.southwest.longitude;
            double spanLat = update.bounds.northeast.latitude - south;
            double spanLng = (update.bounds.northeast.longitude - west + 360) % 360;
            double width = Math.max(1, viewWidth - 2 * update.padding);
            double height = Math.max(1, viewHeight - 2 * update.padding);
            double perDegree = Math.min(width / spanLng, height / spanLat);
            target = new LatLng(south + spanLat / 2, west + spanLng / 2);
            zoom = (float) (Math.log(perDegree * 360 / (256 * density())) / Math.log(2));
        } else {
            target = update.target;
            if (!Float.isNaN(update.zoom)) {
                zoom = update.zoom;
            }
        }
        zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
        if (callback != null) {
            callback.onFinish();
        }
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        clickListener = listener;
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        longClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    /** A tap or long press at view pixel (x, y): goes to the marker under it, or to the map. */
    void touch(float x, float y, boolean longPress) {
        double perDegree = pixelsPerDegree();
        LatLng point = new LatLng(target.latitude - (y - view.getHeight() / 2f) / perDegree,
                target.longitude + (x - view.getWidth() / 2f) / perDegree);
        if (longPress) {
            if (longClickListener != null) {
                longClickListener.onMapLongClick(point);
            }
            return;
        }
        double reach = TOUCH_DP * density() / perDegree;
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker marker = markers.get(i);
            LatLng at = marker.getPosition();
            double dLng = ((at.longitude - point.longitude) % 360 + 540) % 360 - 180;
            if (Math.hypot(at.latitude - point.latitude, dLng) <= reach) {
                if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
                    target = at;
                }
                return;
            }
        }
        if (clickListener != null) {
            clickListener.onMapClick(point);
        }
    }

    private double pixelsPerDegree() {
        return 256 * density() * Math.pow(2, zoom) / 360;
    }

    private float density() {
        return view.getResources().getDisplayMetrics().density;
    }

    @Override
    public String toString() {
        return "GoogleMap{type=" + mapType + ", camera=" + target + " zoom " + zoom + ", "
                + markers.size() + " markers, " + polylines.size() + " lines}";
    }
}
