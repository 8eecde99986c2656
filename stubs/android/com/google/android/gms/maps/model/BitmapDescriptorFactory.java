/* Stand-in for Google Maps' BitmapDescriptorFactory (not served by any registry here): makes marker images. */
package com.google.android.gms.maps.model;

/** Creates BitmapDescriptors. */
public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    /** The image of a drawable resource. */
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
