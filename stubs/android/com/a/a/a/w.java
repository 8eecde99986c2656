/* Stand-in for Answers' InviteEvent (shrunk to com.a.a.a.w; not served by any registry here): an invite, for the log. */
package com.a.a.a;

/** An invite and its method. */
public final class w extends AnswersEvent<w> {
    public w() {
        super("invite");
    }

    /** Sets the method (putMethod). */
    public w a(String method) {
        return a("method", method);
    }
}
