/* Stand-in for Answers' LoginEvent (shrunk to com.a.a.a.y; not served by any registry here): a login, for the log. */
package com.a.a.a;

/** A login: its method and whether it succeeded. */
public final class y extends AnswersEvent<y> {
    public y() {
        super("login");
    }

    /** Sets the method (putMethod). */
    public y a(String method) {
        return a("method", method);
    }

    /** Sets whether it succeeded (putSuccess). */
    public y a(boolean success) {
        return a("success", Boolean.toString(success));
    }
}
