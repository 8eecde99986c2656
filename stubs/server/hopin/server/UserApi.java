/* Replacement server (stands in for the app's own backend): accounts, sessions and settings (/r/user, /r/setting). */
package hopin.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

import static hopin.server.ReplacementServer.obj;

final class UserApi {
    private static final String EMAIL = "^[^@\\s]+@[^@\\s]+\\.[A-Za-z]{2,}$";
    private static final String DISPLAY_NAME = "^[\\p{L}\\p{N}._ -]{2,40}$";
    private static final String MOBILE = "^\\+?[0-9]{9,15}$";

    Object user(ReplacementServer.Call call) throws Exception {
        Store store = call.store;
        JSONObject data = call.data();
        switch (call.action) {
            case "login": {
                Store.User user = store.byEmail(call.need("email"));
                if (user == null || user.verifier.isEmpty()
                        || !user.verifier.equals(store.verifier(call.need("password")))) {
                    throw new ApiError(1008, "Wrong email or password");
                }
                user.fcmToken = data.optString("gcmRegistrationId", user.fcmToken);
                return store.login(user);
            }
            case "loginFB": {
                if (data.optString("facebook_token").isEmpty()) {
                    throw new ApiError(1011, "Facebook sign-in failed");
                }
                Store.User user = store.byFacebookId(call.need("facebook_id"));
                if (user == null) {
                    Store.User byEmail = store.byEmail(data.optString("email"));
                    throw byEmail != null ? new ApiError(1013, "Registered with email")
                            : new ApiError(1010, "Not registered");
                }
                user.fcmToken = data.optString("gcmRegistrationId", user.fcmToken);
                return store.login(user);
            }
            case "register":
                return register(store, call);
            case "reset_password": {
                Store.User user = store.byEmail(call.need("email"));
                if (user == null) {
                    throw new ApiError(1007, "No account with this email");
                }
                String temporary = Integer.toString(100000 + store.random.nextInt(900000));
                user.verifier = store.verifier(clientHash(temporary));
                store.send(user.email, "Your new HopIn password is " + temporary);
                return new JSONObject();
            }
            case "sendSMSCode": {
                String mobile = call.need("mobile");
                if (!mobile.matches(MOBILE)) {
                    throw new ApiError(1012, "Wrong mobile number");
                }
                if (store.byPhone(mobile) != null) {
                    throw new ApiError(1005, "This phone is registered already");
                }
                int code = 1000 + store.random.nextInt(9000);
                store.smsCodes.put(mobile, code);
                store.send(mobile, "Your HopIn code is " + code);
                return obj("code", code);
            }
            case "logout":
                call.user();
                store.logout(call.token);
                return new JSONObject();
            case "setGCM":
                call.user().fcmToken = call.need("gcmRegistrationId");
                return new JSONObject();
            case "getFull": {
                Store.User viewer = call.user();
                int id = data.optInt("user_id", 0);
                return store.full(id > 0 ? store.byId(id) : viewer, viewer);
            }
            case "getStatus":
                return store.status(call.user());
            default:
                return ReplacementServer.UNHANDLED;
        }
    }

    private Object register(Store store, ReplacementServer.Call call) throws Exception {
        JSONObject data = call.data();
        String email = call.need("email");
        if (!email.matches(EMAIL)) {
            throw new ApiError(1000, "Invalid email");
        }
        String displayName = call.need("displayName");
        if (!displayName.matches(DISPLAY_NAME)) {
            throw new ApiError(1003, "Invalid username");
        }
        String phone = data.optString("phone");
        String facebookId = data.optString("facebook_id");
        Store.User user = store.byEmail(email);
        if (user != null && !(user.facebookId.isEmpty() && !facebookId.isEmpty())) {
            throw new ApiError(1009, "This email is registered already");
        }
        Store.User phoneOwner = store.byPhone(phone);
        if (phoneOwner != null && phoneOwner != user) {
            throw new ApiError(1005, "This phone is registered already");
        }
        if (user == null) {
            user = store.add(new Store.User());
            user.email = email;
            user.firstName = call.need("firstName");
            user.middleName = data.optString("middleName");
            user.lastName = call.need("lastName");
            user.displayName = displayName;
            user.gender = data.optString("gender", "unknown");
            user.birthday = data.optString("birthday");
            user.photo = data.optString("photo");
            user.phone = phone;
            String password = data.optString("password");
            user.verifier = password.isEmpty() ? "" : store.verifier(password);
        }
        // A Facebook registration links the Facebook account, also to an account made by email.
        if (!facebookId.isEmpty()) {
            user.facebookId = facebookId;
            user.facebookLink = data.optString("facebook_link");
            if (user.phone.isEmpty()) {
                user.phone = phone;
            }
        }
        return obj("ID", user.id);
    }

    Object setting(ReplacementServer.Call call) throws Exception {
        Store.User user = call.user();
        switch (call.action) {
            case "get": {
                JSONArray mine = new JSONArray();
                for (Map.Entry<String, String> entry : user.settings.entrySet()) {
                    mine.put(obj("name", entry.getKey(), "value", entry.getValue()));
                }
                JSONArray system = new JSONArray();
                for (String[] setting : Store.SYSTEM) {
                    system.put(obj("name", setting[0], "value", Integer.parseInt(setting[1])));
                }
                return obj("user", mine, "system", system);
            }
            case "set": {
                String name = call.need("name");
                String value = call.data().optString("value");
                if (!user.settings.containsKey(name)) {
                    throw new ApiError(5, "Unknown setting " + name);
                }
                if (name.equals("plan_suggest_frequency") && !value.matches("[0-2]")) {
                    throw new ApiError(5, "plan_suggest_frequency is 0, 1 or 2");
                }
                user.settings.put(name, value);
                return new JSONObject();
            }
            default:
                return ReplacementServer.UNHANDLED;
        }
    }

    /** What the client sends for a password: hex SHA-256 of its salt and the password. */
    static String clientHash(String password) {
        return Store.sha256Hex("YOUR_HASH_SALT" + password);
    }
}
