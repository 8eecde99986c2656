/*
 * Replacement server (stands in for the app's own backend, and for the Facebook Graph API it asks about
 * Facebook friends, which can't be had here): friends, friend requests and ignores (/r/friend).
 */
package hopin.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static hopin.server.ReplacementServer.obj;

/**
 * The friend relation per pair of users: a request from one to the other (which the other may
 * ignore), or friends. Answers carry the target user as USER_BASIC with the caller-relative
 * friendStatus; the other user hears of requests, accepts, cancels and unfriends by push.
 */
final class FriendApi implements Store.UserPart {
    /** "from>to" -> "request" or "ignored" (the receiver ignored the request). */
    private final Map<String, String> requests = new HashMap<>();
    /** "a>b" with a < b. */
    private final Set<String> friends = new LinkedHashSet<>();
    private final Store store;

    FriendApi(Store store) {
        this.store = store;
    }

    Object friend(ReplacementServer.Call call) throws Exception {
        Store.User me = call.user();
        JSONObject data = call.data();
        switch (call.action) {
            case "getFriends": {
                int id = data.optInt("user_id", 0);
                List<Store.User> list = friendsOf(id > 0 ? store.byId(id) : me);
                return basics(store, list, me);
            }
            case "getPending": {
                List<Store.User> received = new ArrayList<>();
                List<Store.User> sent = new ArrayList<>();
                for (Store.User other : store.users.values()) {
                    if ("request".equals(requests.get(key(other, me)))) {
                        received.add(other);
                    } else if (requests.containsKey(key(me, other))) {
                        sent.add(other);
                    }
                }
                // Received first, then sent: the client groups the list in this order.
                JSONArray pending = basics(store, received, me);
                JSONArray sentList = basics(store, sent, me);
                for (int i = 0; i < sentList.length(); i++) {
                    pending.put(sentList.get(i));
                }
                return pending;
            }
            case "find": {
                String search = call.need("search").trim().toLowerCase();
                List<Store.User> found = new ArrayList<>();
                for (Store.User other : store.users.values()) {
                    String names = (other.displayName + " " + other.firstName + " " + other.lastName).toLowerCase();
                    if (other != me && names.contains(search)) {
                        found.add(other);
                    }
                }
                return basics(store, found, me);
            }
            case "getFacebook": {
                List<Store.User> users = new ArrayList<>();
                for (String facebookId : facebookFriends(facebookAccount(call.need("facebook_token")))) {
                    Store.User user = store.byFacebookId(facebookId);
                    if (user != null && user != me) {
                        users.add(user);
                    }
                }
                return obj("hopin", basics(store, users, me));
            }
            case "getAllMutualFacebook": {
                Set<String> mine = facebookFriends(facebookAccount(call.need("facebook_token")));
                Store.User other = store.byId(Integer.parseInt(call.need("other_user_id")));
                JSONArray mutual = new JSONArray();
                for (String facebookId : facebookFriends(other.facebookId)) {
                    if (mine.contains(facebookId)) {
                        Store.User user = store.byFacebookId(facebookId);
                        mutual.put(obj("displayName", user != null ? user.displayName : "Facebook user " + facebookId,
                                "fbPicUrl", "https://graph.facebook.com/" + facebookId + "/picture?type=normal"));
                    }
                }
                return mutual;
            }
            case "addFriend":
                return addFriend(me, target(call, me));
            case "addIgnored": {
                Store.User other = target(call, me);
                if (!"request".equals(requests.get(key(other, me)))) {
                    throw new ApiError(6, "No friend request from this user");
                }
                requests.put(key(other, me), "ignored");
                return basic(store, other, me);
            }
            case "delete":
                return delete(me, target(call, me));
            default:
                return ReplacementServer.UNHANDLED;
        }
    }

    private Store.User target(ReplacementServer.Call call, Store.User me) throws ApiError {
        Store.User other = store.byId(Integer.parseInt(call.need("user_id")));
        if (other == me) {
            throw new ApiError(5, "That is you");
        }
        return other;
    }

    /** A new request, or the acceptance of the other user's request. */
    private Object addFriend(Store.User me, Store.User other) throws Exception {
        if (requests.remove(key(other, me)) != null) {
            friends.add(pair(me, other));
            store.pushes.send(other, "friend_request", push("accept", me));
        } else if (!friends.contains(pair(me, other)) && !requests.containsKey(key(me, other))) {
            requests.put(key(me, other), "request");
            store.pushes.send(other, "friend_request", push("request", me));
        }
        return basic(store, other, me);
    }

    /** Unfriends, takes back my request, or takes back my ignore of the other's request. */
    private Object delete(Store.User me, Store.User other) throws Exception {
        if (friends.remove(pair(me, other))) {
            store.pushes.send(other, "friend_request", push("unfriend", me));
        } else if (requests.remove(key(me, other)) != null) {
            store.pushes.send(other, "friend_request", push("cancelRequest", me));
        } else if ("ignored".equals(requests.get(key(other, me)))) {
            requests.put(key(other, me), "request");
        }
        return basic(store, other, me);
    }

    private static JSONObject push(String type, Store.User from) {
        return obj("type", type, "user_id", from.id, "displayName", from.displayName);
    }

    /** How viewer sees the relation with user (S-FS strings). */
    String status(Store.User viewer, Store.User user) {
        if (viewer == null || viewer == user) {
            return "";
        }
        if (friends.contains(pair(viewer, user))) {
            return "friend";
        }
        // The sender of an ignored request is not told: it still reads as sent.
        if (requests.containsKey(key(viewer, user))) {
            return "request_sent";
        }
        String received = requests.get(key(user, viewer));
        return received == null ? "" : received.equals("request") ? "request_received" : "ignored";
    }

    /** Whether one of the two ignored the other's friend request. */
    boolean ignores(Store.User a, Store.User b) {
        return "ignored".equals(requests.get(key(a, b))) || "ignored".equals(requests.get(key(b, a)));
    }

    List<Store.User> friendsOf(Store.User user) {
        List<Store.User> list = new ArrayList<>();
        for (Store.User other : store.users.values()) {
            if (friends.contains(pair(user, other))) {
                list.add(other);
            }
        }
        return list;
    }

    @Override
    public void addToFull(JSONObject full, Store.User user, Store.User viewer) throws Exception {
        full.put("friendStatus", status(viewer, user));
        JSONArray list = new JSONArray();
        for (Store.User friend : friendsOf(user)) {
            list.put(obj("user_id", friend.id, "displayName", friend.displayName, "stars", friend.stars,
                    "photo", friend.photo, "friendStatus", status(viewer, friend)));
        }
        full.put("friends", list);
    }

    @Override
    public void addToStatus(JSONObject status, Store.User user) throws Exception {
        int received = 0;
        for (Map.Entry<String, String> request : requests.entrySet()) {
            if (request.getValue().equals("request") && request.getKey().endsWith(">" + user.id)) {
                received++;
            }
        }
        status.put("friends", received);
    }

    /**
     * A user as another sees them in lists (USER_BASIC), taken from the USER_FULL every part adds
     * to (friend status, car, trusted networks).
     */
    static JSONObject basic(Store store, Store.User user, Store.User viewer) throws Exception {
        JSONObject full = store.full(user, viewer);
        JSONObject basic = obj("user_id", user.id, "displayName", user.displayName, "stars", user.stars,
                "facebook_id", user.facebookId, "facebook_show", user.facebookShow ? 1 : 0,
                "occupation", user.occupation, "photo", user.photo,
                "friendStatus", full.optString("friendStatus"));
        JSONArray trust = full.optJSONArray("trusted_network");
        if (trust != null && trust.length() > 0) {
            basic.put("isTrusted", 1).put("trust", trust);
        }
        JSONObject car = full.optJSONArray("cars") == null ? null : full.getJSONArray("cars").optJSONObject(0);
        if (car != null) {
            basic.put("car_make", car.optString("make")).put("car_model", car.optString("model"))
                    .put("car_photo", car.optString("photo")).put("car_lp", car.optString("lp"));
        }
        return basic;
    }

    private static JSONArray basics(Store store, List<Store.User> users, Store.User viewer) throws Exception {
        users.sort(Comparator.comparing(u -> u.displayName.toLowerCase()));
        JSONArray list = new JSONArray();
        for (Store.User user : users) {
            list.put(basic(store, user, viewer));
        }
        return list;
    }

    private static String key(Store.User from, Store.User to) {
        return from.id + ">" + to.id;
    }

    private static String pair(Store.User a, Store.User b) {
        return Math.min(a.id, b.id) + ">" + Math.max(a.id, b.id);
    }

    /**
     * The Facebook account a Graph token belongs to. Facebook's stand-in signs in one account on
     * the device (system property facebook.user.id), and every token it gave out is that account's.
     */
    static String facebookAccount(String token) throws ApiError {
        if (token.isEmpty()) {
            throw new ApiError(1011, "Invalid Facebook token");
        }
        return System.getProperty("facebook.user.id", "100000000000001");
    }

    /**
     * The Facebook friends of an account, from the stand-in's friend graph: the system property
     * facebook.friends lists friend pairs as "id-id", comma separated.
     */
    static Set<String> facebookFriends(String facebookId) {
        Set<String> ids = new LinkedHashSet<>();
        for (String pair : System.getProperty("facebook.friends", "").split(",")) {
            String[] ends = pair.trim().split("-");
            if (ends.length == 2 && !facebookId.isEmpty()) {
                if (ends[0].equals(facebookId)) {
                    ids.add(ends[1]);
                } else if (ends[1].equals(facebookId)) {
                    ids.add(ends[0]);
                }
            }
        }
        return ids;
    }
}
