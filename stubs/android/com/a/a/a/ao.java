/* Stand-in for Answers' ShareEvent (shrunk to com.a.a.a.ao; not served by any registry here): a share, for the log. */
package com.a.a.a;

/** A share: its method and the shared content's id. */
public final class ao extends AnswersEvent<ao> {
    public ao() {
        super("share");
    }

    /** Sets the method (putMethod). */
    public ao a(String method) {
        return a("method", method);
    }

    /** Sets the shared content's id (putContentId). */
    public ao b(String contentId) {
        return a("content_id", contentId);
    }
}
