/* Stand-in for Google Play services' FusedLocationProviderApi (not served by any registry here): passes on the fixes of android's LocationManager. */
package com.google.android.gms.location;

import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

/**
 * Location updates backed by android's LocationManager: high accuracy listens to every provider
 * but the passive one, other priorities to the network provider only.
 */
public final class FusedLocationProviderApi {
    private final Map<LocationListener, Registration> registrations = new HashMap<>();

    FusedLocationProviderApi() {
    }

    /** Starts delivering fixes to the listener on the main thread, replacing its previous request. */
    public void requestLocationUpdates(GoogleApiClient client, LocationRequest request,
            final LocationListener listener) {
        removeLocationUpdates(client, listener);
        LocationManager manager = (LocationManager) client.getContext()
                .getSystemService(Context.LOCATION_SERVICE);
        Registration registration = new Registration(manager, listener);
        for (String provider : manager.getAllProviders()) {
            boolean wanted = request.priority == LocationRequest.PRIORITY_HIGH_ACCURACY
                    ? !LocationManager.PASSIVE_PROVIDER.equals(provider)
                    : LocationManager.NETWORK_PROVIDER.equals(provider);
            if (wanted) {
                manager.requestLocationUpdates(provider, request.interval, request.smallestDisplacement,
                        registration, Looper.getMainLooper());
            }
        }
        registrations.put(listener, registration);
    }

    /** Stops the updates of the listener. */
    public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        Registration registration = registrations.remove(listener);
        if (registration != null) {
            registration.manager.removeUpdates(registration);
        }
    }

    /** Forwards the platform's fixes to one listener. */
    private static final class Registration implements android.location.LocationListener {
        final LocationManager manager;
        final LocationListener target;

        Registration(LocationManager manager, LocationListener target) {
            this.manager = manager;
            this.target = target;
        }

        @Override
        public void onLocationChanged(android.location.Location location) {
            target.onLocationChanged(location);
        }
    }
}
