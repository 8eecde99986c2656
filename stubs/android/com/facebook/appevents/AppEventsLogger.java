/* Stand-in for the Facebook SDK's AppEventsLogger (not served by any registry here): logs app activations. */
package com.facebook.appevents;

import android.app.Application;
import android.util.Log;

/** App event logging; the stand-in writes the events to the log. */
public final class AppEventsLogger {
    private AppEventsLogger() {
    }

    /** Records that the application was activated. */
    public static void activateApp(Application application) {
        Log.d("AppEventsLogger", "app activated: " + application.getPackageName());
    }
}
