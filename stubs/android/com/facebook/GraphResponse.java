/* Stand-in for the Facebook SDK's GraphResponse (not served by any registry here): the answer to a graph request. */
package com.facebook;

import org.json.JSONObject;

/** The answer to a graph request: a JSON object, or an error. */
public final class GraphResponse {
    final JSONObject json;
    private final FacebookRequestError error;

    GraphResponse(JSONObject json, FacebookRequestError error) {
        this.json = json;
        this.error = error;
    }

    /** The error, or null when the request succeeded. */
    public FacebookRequestError getError() {
        return error;
    }
}
