/* Stand-in for Google Maps' CameraUpdate (not served by any registry here): a camera move to apply to a map. */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * A new centre (and zoom, when not NaN), or bounds to fit with a padding in pixels, in the map
 * view or in the given size (when not 0).
 */
public final class CameraUpdate {
    final LatLng target;
    final float zoom;
    final LatLngBounds bounds;
    final int padding;
    final int width;
    final int height;

    CameraUpdate(LatLng target, float zoom, LatLngBounds bounds, int padding, int width, int height) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.padding = padding;
        this.width = width;
        this.height = height;
    }
}
