/* Stand-in for Google Maps' BitmapDescriptor (not served by any registry here): names the image of a marker. */
package com.google.android.gms.maps.model;

/** A marker image, given by a drawable resource. */
public final class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    @Override
    public String toString() {
        return "BitmapDescriptor{resource=0x" + Integer.toHexString(resourceId) + "}";
    }
}
