/*
 * Replacement server (stands in for the app's own backend and for Firebase Cloud Messaging, which
 * can't be had here): push messages wait here for their device, which fetches them at /r/fcm.
 */
package hopin.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static hopin.server.ReplacementServer.obj;

final class Pushes {
    /** FCM token -> the data messages sent to it, oldest first. */
    private final Map<String, List<JSONObject>> waiting = new HashMap<>();

    /** Sends {"JSON": {"type":type,"data":data}} to the user's device, as the client reads it. */
    void send(Store.User to, String type, JSONObject data) {
        if (!to.fcmToken.isEmpty()) {
            waiting.computeIfAbsent(to.fcmToken, t -> new ArrayList<>())
                    .add(obj("JSON", obj("type", type, "data", data).toString()));
        }
    }

    /** fcm/fetch {token}: the device takes the messages waiting for it. */
    Object fetch(ReplacementServer.Call call) throws Exception {
        if (!call.action.equals("fetch")) {
            return ReplacementServer.UNHANDLED;
        }
        List<JSONObject> messages = waiting.remove(call.need("token"));
        return messages == null ? new JSONArray() : new JSONArray(messages);
    }
}
