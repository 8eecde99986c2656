/* Stand-in for Google Maps' OnMapReadyCallback (not served by any registry here): receives a map once it can be used. */
package com.google.android.gms.maps;

/** Called with the map asked for through getMapAsync. */
public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
