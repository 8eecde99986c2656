/* Stand-in for Fabric's Fabric (io.fabric.sdk.android.Fabric, shrunk to io.a.a.a.e; not served by any registry here): logging only. */
package io.a.a.a;

import android.content.Context;
import android.util.Log;

/** Starts Fabric kits; the stand-in only logs. */
public final class e {
    private e() {
    }

    /** Starts kit for the app (Fabric.with). */
    public static void a(Context context, com.a.a.a_2 kit) {
        Log.d("Fabric", "Crashlytics kit started for " + context.getPackageName());
    }
}
