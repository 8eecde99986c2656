/* Stand-in for the Facebook SDK's FacebookSdk (not served by any registry here): readies the stand-in sign-in service. */
package com.facebook;

import android.content.Context;
import android.util.Log;

/** Entry point of the stand-in Facebook SDK; there is no server to reach, so it only logs. */
public final class FacebookSdk {
    private FacebookSdk() {
    }

    /** Readies the SDK for the given application. */
    public static void sdkInitialize(Context context) {
        Log.d("FacebookSdk", "stand-in sign-in service ready for " + context.getPackageName());
    }
}
