/*
 * Replacement server (stands in for the app's own backend, which can't be had here): users' feedback
 * (/r/feedback).
 */
package hopin.server;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Feedback is kept with its sender and time, and mailed to the team that reads it.
 */
final class FeedbackApi {
    /** Where the server mails feedback. */
    static final String TEAM = "feedback@rideshare.example";

    /** Kept feedback: "created user-id: text", oldest first. */
    final List<String> received = new ArrayList<>();

    /** /r/feedback: send. */
    Object feedback(ReplacementServer.Call call) throws Exception {
        if (!call.action.equals("send")) {
            return ReplacementServer.UNHANDLED;
        }
        Store.User user = call.user();
        String text = call.need("feedback").trim();
        if (text.isEmpty()) {
            throw new ApiError(5, "Feedback is empty");
        }
        received.add(Store.utcNow() + " " + user.id + ": " + text);
        call.store.send(TEAM, "Feedback from " + user.displayName + " <" + user.email + ">: " + text);
        return new JSONObject();
    }
}
