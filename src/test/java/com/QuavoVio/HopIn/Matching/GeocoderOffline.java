package com.QuavoVio.HopIn.Matching;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.util.List;

/**
 * The device's geocoding service is present but unreachable, as on a phone without its backend:
 * lookups fail at once with the platform's "Service not Available" (Robolectric's own geocoder
 * waits 15 s for a forward lookup), so the app turns to the web geocoding service.
 */
@Implements(Geocoder.class)
public class GeocoderOffline {

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) throws IOException {
        throw new IOException("Service not Available");
    }

    @Implementation
    protected List<Address> getFromLocationName(String locationName, int maxResults) throws IOException {
        throw new IOException("Service not Available");
    }
}
