/* Stand-in for Google Play services' Api (not served by any registry here): names a service a client can use. */
package com.google.android.gms.common.api;

/** A service (location, places, ...) that a GoogleApiClient is built with. */
public final class Api {
    private final String name;

    public Api(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
