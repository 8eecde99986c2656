/* Stand-in for Crashlytics (com.crashlytics.android.Crashlytics, shrunk to com.a.a.a_2; not served by any registry here): logging only. */
package com.a.a;

import android.util.Log;

/** The Crashlytics kit; reports are written to the log. */
public final class a_2 {
    /** Records a non-fatal exception (logException). */
    public static void a(Throwable throwable) {
        Log.w("Crashlytics", "non-fatal exception", throwable);
    }
}
