/* Stand-in for Answers' SignUpEvent (shrunk to com.a.a.a.ap; not served by any registry here): a sign-up, for the log. */
package com.a.a.a;

/** A sign-up: its method and whether it succeeded. */
public final class ap extends AnswersEvent<ap> {
    public ap() {
        super("sign_up");
    }

    /** Sets the method (putMethod). */
    public ap a(String method) {
        return a("method", method);
    }

    /** Sets whether it succeeded (putSuccess). */
    public ap a(boolean success) {
        return a("success", Boolean.toString(success));
    }
}
