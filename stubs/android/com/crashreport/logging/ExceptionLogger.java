/* Stand-in for the crash reporter's ExceptionLogger (not served by any registry here): logging only. */
package com.crashreport.logging;

import android.util.Log;

/** Tags crash reports with the user; the stand-in writes the tags to the log. */
public final class ExceptionLogger {
    private ExceptionLogger() {
    }

    public static void setUserIdentifier(String userIdentifier) {
        Log.d("ExceptionLogger", "user id: " + userIdentifier);
    }

    public static void setUserName(String userName) {
        Log.d("ExceptionLogger", "user name: " + userName);
    }
}
