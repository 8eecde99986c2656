/* Stand-in for Google Maps' MapsInitializer (not served by any registry here): readies the maps library. */
package com.google.android.gms.maps;

import android.content.Context;

import com.google.android.gms.common.GoogleApiAvailability;

/** Prepares the maps library; nothing needs loading here, so it reports whether the services are present. */
public final class MapsInitializer {
    private MapsInitializer() {
    }

    /** Returns ConnectionResult.SUCCESS when the maps can be used. */
    public static int initialize(Context context) {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
    }
}
