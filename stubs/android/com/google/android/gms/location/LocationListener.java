/* Stand-in for Google Play services' location LocationListener (not served by any registry here): receives location fixes. */
package com.google.android.gms.location;

import android.location.Location;

/** Receives the fixes requested through FusedLocationApi. */
public interface LocationListener {
    void onLocationChanged(Location location);
}
