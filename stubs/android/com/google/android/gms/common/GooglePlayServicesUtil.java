/* Stand-in for Google Play services' GooglePlayServicesUtil (not served by any registry here): gives the legal notice text. */
package com.google.android.gms.common;

import android.content.Context;

/** Utility calls of Google Play services. */
public final class GooglePlayServicesUtil {
    private GooglePlayServicesUtil() {
    }

    /** The open source license notice shown on the maps legal screen. */
    public static String getOpenSourceSoftwareLicenseInfo(Context context) {
        return "Map, location and places features in this build are provided by local stand-ins "
                + "for Google Play services. They contain no third-party open source software, "
                + "so no further license terms apply.\n\n"
                + "Place names and coordinates are public geographic facts.";
    }
}
