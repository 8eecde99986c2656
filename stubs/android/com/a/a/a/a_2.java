/* Stand-in for Answers (com.crashlytics.android.answers.Answers, shrunk to com.a.a.a.a_2; not served by any registry here): logging only. */
package com.a.a.a;

import android.util.Log;

/** Answers analytics; events are written to the log. */
public final class a_2 {
    private static final a_2 INSTANCE = new a_2();

    private a_2() {
    }

    /** The instance (getInstance). */
    public static a_2 c() {
        return INSTANCE;
    }

    /** Logs a login (logLogin). */
    public void a(y event) {
        log(event);
    }

    /** Logs a sign-up (logSignUp). */
    public void a(ap event) {
        log(event);
    }

    /** Logs an invite (logInvite). */
    public void a(w event) {
        log(event);
    }

    /** Logs a share (logShare). */
    public void a(ao event) {
        log(event);
    }

    /** Logs a custom event (logCustom). */
    public void a(s event) {
        log(event);
    }

    private static void log(AnswersEvent<?> event) {
        Log.d("Answers", event.toString());
    }
}
