/* Stand-in for Google Play services' LocationServices (not served by any registry here): entry point of the location service. */
package com.google.android.gms.location;

import com.google.android.gms.common.api.Api;

/** The location service and its fused location provider. */
public final class LocationServices {
    public static final Api API = new Api("LocationServices.API");
    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();

    private LocationServices() {
    }
}
