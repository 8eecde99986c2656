/*
 * Replacement server (stands in for the app's own backend, which can't be had here): a device's
 * push id belongs to the user who registered it last, and refusals (code 11) of actions whose
 * pushes would then reach no device.
 */
package hopin.server;

import java.util.HashSet;
import java.util.Set;

/**
 * A push id names one device, so when a user registers it (user/setGCM) any other user holding it
 * loses it. Until that user registers a push id again, setting a live route, whose matches reach
 * him by push, is refused with 11 (GCMNotRegisteredException: the caller's push id is not
 * registered). Users who never sent a push id are not refused.
 */
final class PushIds {
    private final Store store;
    /** Ids of users whose push id went to another user. */
    private final Set<Integer> lost = new HashSet<>();

    PushIds(Store store) {
        this.store = store;
    }

    /** Asked before UserApi: setGCM takes the push id from whoever held it; UserApi then stores it. */
    Object user(ReplacementServer.Call call) throws Exception {
        String id = call.data().optString("gcmRegistrationId", "");
        if (call.action.equals("setGCM") && !id.isEmpty()) {
            Store.User me = call.user();
            for (Store.User other : store.users.values()) {
                if (other != me && other.fcmToken.equals(id)) {
                    other.fcmToken = "";
                    lost.add(other.id);
                }
            }
            lost.remove(me.id);
        }
        return ReplacementServer.UNHANDLED;
    }

    /** Asked before RouteApi: route/offer and route/request need the caller's push id. */
    Object route(ReplacementServer.Call call) throws Exception {
        if (call.action.matches("offer|request")) {
            Store.User me = call.user();
            if (me.fcmToken.isEmpty() && lost.contains(me.id)) {
                throw new ApiError(11, "Your push id is not registered");
            }
        }
        return ReplacementServer.UNHANDLED;
    }
}
