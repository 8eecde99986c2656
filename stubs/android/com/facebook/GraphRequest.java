/* Stand-in for the Facebook SDK's GraphRequest (not served by any registry here): answers graph requests for the stand-in account. */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;

/**
 * A graph request, answered on the device for the signed-in stand-in account (see Profile): GET
 * "me" gives the asked fields the token may see, POST "me/..." publishes when the token holds
 * publish_actions.
 */
public final class GraphRequest {
    private static int posts;

    private final AccessToken accessToken;
    private final String graphPath;
    private final HttpMethod httpMethod;
    private final Callback callback;
    private Bundle parameters;

    /** Receives the response of a request. */
    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    /** Receives the JSON object a request answered with (null on an error). */
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod,
                        Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.parameters = parameters == null ? new Bundle() : parameters;
        this.httpMethod = httpMethod;
        this.callback = callback;
    }

    /** A request for the token's own account. */
    public static GraphRequest newMeRequest(AccessToken accessToken, final GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, "me", null, HttpMethod.GET,
                response -> callback.onCompleted(response.json, response));
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /** Answers later on the main thread. */
    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(() -> executeAndWait(this));
    }

    /** Answers on the calling thread. */
    public static void executeAndWait(GraphRequest request) {
        GraphResponse response = request.answer();
        if (request.callback != null) {
            request.callback.onCompleted(response);
        }
    }

    private GraphResponse answer() {
        if (accessToken == null) {
            return error(190, "An active access token must be used.");
        }
        Profile account = new Profile();
        try {
            if (httpMethod == HttpMethod.GET && "me".equals(graphPath)) {
                return new GraphResponse(me(account), null);
            }
            if (httpMethod == HttpMethod.POST && graphPath.startsWith("me/")) {
                if (!accessToken.getPermissions().contains("publish_actions")) {
                    return error(200, null);
                }
                return new GraphResponse(new JSONObject().put("id", account.id + "_" + (++posts)), null);
            }
        } catch (JSONException e) {
            return error(1, e.getMessage());
        }
        return error(100, "Unsupported " + httpMethod + " request to " + graphPath);
    }

    private JSONObject me(Profile account) throws JSONException {
        String[] names = account.name.trim().split("\\s+");
        JSONObject me = new JSONObject();
        for (String field : parameters.getString("fields", "id,name").split(",")) {
            switch (field.trim()) {
                case "id":
                    me.put("id", account.id);
                    break;
                case "name":
                    me.put("name", account.name);
                    break;
                case "first_name":
                    me.put("first_name", names[0]);
                    break;
                case "middle_name":
                    if (names.length > 2) {
                        me.put("middle_name", TextUtils.join(" ", Arrays.copyOfRange(names, 1, names.length - 1)));
                    }
                    break;
                case "last_name":
                    if (names.length > 1) {
                        me.put("last_name", names[names.length - 1]);
                    }
                    break;
                case "gender":
                    me.put("gender", account.gender);
                    break;
                case "email":
                    if (accessToken.getPermissions().contains("email")) {
                        me.put("email", account.email);
                    }
                    break;
                case "picture":
                    me.put("picture", new JSONObject().put("data", new JSONObject()
                            .put("url", "https://graph.facebook.com/" + account.id + "/picture")));
                    break;
                case "link":
                    me.put("link", "https://www.facebook.com/" + account.id);
                    break;
                default:
                    // Fields the app was not granted (e.g. birthday) are left out.
                    break;
            }
        }
        return me;
    }

    private static GraphResponse error(int code, String userMessage) {
        return new GraphResponse(null, new FacebookRequestError(code, userMessage));
    }
}
