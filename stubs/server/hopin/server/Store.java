/* Replacement server (stands in for the app's own backend): the state it keeps, in memory, from what clients send. */
package hopin.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import static hopin.server.ReplacementServer.obj;

/**
 * Users, sessions, settings and the mail / SMS outbox. Every access runs under the store's lock.
 */
final class Store {
    final SecureRandom random = new SecureRandom();
    final Map<Integer, User> users = new LinkedHashMap<>();
    /** Live tokens, and tokens that a later login of the same user superseded. */
    final Map<String, Integer> sessions = new HashMap<>();
    final Map<String, Integer> superseded = new HashMap<>();
    /** Mobile number -> the last SMS code sent to it. */
    final Map<String, Integer> smsCodes = new HashMap<>();
    /** What the server would mail or text: "to: text", newest last. */
    final List<String> outbox = new ArrayList<>();
    /** Push messages waiting for their device. */
    final Pushes pushes = new Pushes();
    /** The other parts of the server, which add to a user's answers. */
    final List<UserPart> parts = new ArrayList<>();
    private int nextId = 1;

    /** The system settings the client reads after login (times in ms, distances in m, hours). */
    static final String[][] SYSTEM = {
        {"ServerConnectTimeout", "15000"}, {"ServerReadTimeout", "20000"},
        {"MatchRequestTimeout", "60000"}, {"MatchesUpdateTime", "30000"},
        {"MatchesUpdateDistance", "200"}, {"PickUpAlertDistance", "300"},
        {"MatchDestinationDistance", "500"}, {"DeleteRouteAfter", "6"}};

    /** Every user setting with its default. */
    static final String[][] USER_SETTINGS = {
        {"language", "en"}, {"play_sound", "1"}, {"vibrate", "1"}, {"allow_gps", "1"},
        {"allow_notifications", "1"}, {"matches_sorting", "0"}, {"fb_post_story", "0"},
        {"send_crashes", "1"}, {"pick_up_notify", "1"}, {"app_version", ""},
        {"sim_country_code", ""}, {"plan_suggest_frequency", "1"}, {"hide_fb_profile", ""}};

    /** What a part of the server adds to USER_FULL (e.g. photos, cars, friends) and to the status counts. */
    interface UserPart {
        default void addToFull(JSONObject full, User user, User viewer) throws Exception {
        }

        default void addToStatus(JSONObject status, User user) throws Exception {
        }
    }

    static final class User {
        int id;
        String email = "", firstName = "", middleName = "", lastName = "", displayName = "";
        String gender = "unknown", birthday = "", registered = "", phone = "", occupation = "";
        String photo = "", facebookId = "", facebookLink = "", fcmToken = "";
        String verifier = "";
        boolean facebookShow, emailVerified;
        int smoker;
        double stars;
        List<String> interests = new ArrayList<>();
        final Map<String, String> settings = new LinkedHashMap<>();
    }

    /** A login's answer: the user as USER_FULL and the new token. */
    static final class Session {
        final JSONObject user;
        final String token;

        Session(JSONObject user, String token) {
            this.user = user;
            this.token = token;
        }
    }

    User add(User user) {
        user.id = nextId++;
        user.registered = utcNow();
        for (String[] setting : USER_SETTINGS) {
            user.settings.put(setting[0], setting[1]);
        }
        users.put(user.id, user);
        return user;
    }

    User byEmail(String email) {
        for (User user : users.values()) {
            if (user.email.equalsIgnoreCase(email)) {
                return user;
            }
        }
        return null;
    }

    User byPhone(String phone) {
        for (User user : users.values()) {
            if (!phone.isEmpty() && user.phone.equals(phone)) {
                return user;
            }
        }
        return null;
    }

    User byFacebookId(String facebookId) {
        for (User user : users.values()) {
            if (!facebookId.isEmpty() && user.facebookId.equals(facebookId)) {
                return user;
            }
        }
        return null;
    }

    User byId(int id) throws ApiError {
        User user = users.get(id);
        if (user == null) {
            throw new ApiError(7, "No such user");
        }
        return user;
    }

    /** Opens a session; the user's earlier tokens answer code 10 from now on. */
    Session login(User user) throws Exception {
        for (Map.Entry<String, Integer> entry : new ArrayList<>(sessions.entrySet())) {
            if (entry.getValue() == user.id) {
                sessions.remove(entry.getKey());
                superseded.put(entry.getKey(), user.id);
            }
        }
        String token = UUID.randomUUID().toString();
        sessions.put(token, user.id);
        return new Session(full(user, user), token);
    }

    User userForToken(String token) throws ApiError {
        if (token != null && sessions.containsKey(token)) {
            return users.get(sessions.get(token));
        }
        if (token != null && superseded.containsKey(token)) {
            throw new ApiError(10, "You signed in on another device.");
        }
        throw new ApiError(1, "Not logged in");
    }

    void logout(String token) {
        sessions.remove(token);
    }

    /** The password the client sends is its own hash; the server keeps a salted hash of it. */
    String verifier(String clientHash) {
        return sha256Hex("server-salt:" + clientHash);
    }

    static String sha256Hex(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    void send(String to, String text) {
        outbox.add(to + ": " + text);
        System.out.println("[replacement server] to " + to + ": " + text);
    }

    /** The user as the viewer sees them (USER_FULL). */
    JSONObject full(User user, User viewer) throws Exception {
        JSONObject full = obj("ID", user.id, "firstName", user.firstName, "middleName", user.middleName,
                "lastName", user.lastName, "displayName", user.displayName, "email", user.email,
                "gender", user.gender, "birthday", user.birthday, "registered", user.registered,
                "stars", user.stars, "phone", user.phone, "smoker", user.smoker,
                "occupation", user.occupation, "friendStatus", "",
                "facebook_link", user.facebookLink, "facebook_id", user.facebookId,
                "facebook_show", user.facebookShow ? 1 : 0, "isEmailVerified", user.emailVerified ? 1 : 0,
                "photo", user.photo, "interests", new JSONArray(user.interests),
                "photos", new JSONArray(), "friends", new JSONArray(), "cars", new JSONArray(),
                "trusted_network", new JSONArray());
        for (UserPart part : parts) {
            part.addToFull(full, user, viewer);
        }
        return full;
    }

    /** The badge counts of the user's menu. */
    JSONObject status(User user) throws Exception {
        JSONObject status = obj("messages", 0, "friends", 0, "requestsToMe", 0, "isRouteSet", 0);
        for (UserPart part : parts) {
            part.addToStatus(status, user);
        }
        return status;
    }

    static String utcNow() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }
}
