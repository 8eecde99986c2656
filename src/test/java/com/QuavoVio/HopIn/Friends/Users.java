package com.QuavoVio.HopIn.Friends;

import com.QuavoVio.HopIn.Globals.GlobalFunctions;
import com.QuavoVio.HopIn.Jobs;
import com.google.firebase.iid.FirebaseInstanceId;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Other users of the replacement server, as their own devices would act: each signs in and calls
 * the server with its own token.
 */
public final class Users {
    public final String token;
    public final int id;

    private Users(String token) throws Exception {
        this.token = token;
        this.id = call("user", "getFull", null).getInt("ID");
    }

    /** A new user signed in on another device. */
    public static Users other(String name) throws Exception {
        return login(Jobs.register(name, "secret1"));
    }

    /** A new user, registered with this Facebook account, signed in on another device. */
    public static Users withFacebook(String name, String facebookId) throws Exception {
        String email = name.toLowerCase() + "." + facebookId + "@hopin.test";
        Jobs.post("user", "register", new JSONObject().put("email", email).put("firstName", name)
                .put("lastName", "Test").put("displayName", name).put("facebook_id", facebookId)
                .put("password", GlobalFunctions.sha256Hex("secret1")), null).getJSONObject("data");
        return login(email);
    }

    private static Users login(String email) throws Exception {
        return new Users(Jobs.post("user", "login", new JSONObject().put("email", email)
                .put("password", GlobalFunctions.sha256Hex("secret1")), null).getString("token"));
    }

    /**
     * A new user the app is signed in as (see Jobs.signIn), with this device's push token; pushes
     * still waiting for the device (sent to users of earlier tests) are dropped.
     */
    public static Users app(String name) throws Exception {
        Users user = new Users(Jobs.signIn(name));
        String device = FirebaseInstanceId.getInstance().getToken();
        user.call("user", "setGCM", new JSONObject().put("gcmRegistrationId", device));
        Jobs.post("fcm", "fetch", new JSONObject().put("token", device), null);
        return user;
    }

    /** Posts as this user; returns the answer's data (or fails with the server's error). */
    public JSONObject call(String resource, String action, JSONObject data) throws Exception {
        JSONObject answer = Jobs.post(resource, action, data, token);
        if (!answer.has("data")) {
            throw new AssertionError(answer.toString());
        }
        Object result = answer.get("data");
        return result instanceof JSONObject ? (JSONObject) result : new JSONObject().put("list", result);
    }

    /** Sends a friend request to (or accepts one from) the other user. */
    public void befriend(Users other) throws Exception {
        call("friend", "addFriend", new JSONObject().put("user_id", String.valueOf(other.id)));
    }

    /** A route leg as the app sends it (Google's first leg, as a string). */
    private static final String LEG = "{\"start_address\":\"Syntagma, Athens\",\"end_address\":\"Piraeus\","
            + "\"distance\":{\"text\":\"12 km\",\"value\":12000},\"duration\":{\"text\":\"25 mins\",\"value\":1500}}";

    /**
     * A live ride of this user (driving, with a car) and the passenger, made by their own calls:
     * both routes, the passenger's request, the driver's accept, then finish (or cancelMatch).
     * Returns the match id.
     */
    public int drive(Users passenger, String end) throws Exception {
        if (call("user", "getFull", null).getJSONArray("cars").length() == 0) {
            call("car", "create", new JSONObject().put("make", "Fiat").put("model", "Panda").put("lp", "ABC1234"));
        }
        JSONObject route = new JSONObject().put("start_lat", "37.9755").put("start_lng", "23.7348")
                .put("end_lat", "37.9420").put("end_lng", "23.6465").put("avoid_tolls", "0")
                .put("cost", "4").put("cash", "1").put("google", LEG);
        call("route", "offer", route);
        passenger.call("route", "request", route);
        JSONArray matches = passenger.call("match", "suggest", null).getJSONArray("matches");
        String match = null;
        for (int i = 0; i < matches.length(); i++) {
            if (matches.getJSONObject(i).getInt("user_id") == id) {
                match = matches.getJSONObject(i).getString("ID");
            }
        }
        JSONObject matchId = new JSONObject().put("match_id", match);
        passenger.call("match", "request", matchId);
        call("match", "accept", matchId);
        call("match", end, matchId);
        return Integer.parseInt(match);
    }
}
