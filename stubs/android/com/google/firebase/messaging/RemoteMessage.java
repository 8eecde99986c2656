/* Stand-in for Firebase's RemoteMessage (not served by any registry here): a push's sender and data payload. */
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * A received push. Obfuscated names kept from the app's shrunk build: a() = getData(),
 * b() = getFrom().
 */
public final class RemoteMessage {
    private final String from;
    private final Map<String, String> data = new HashMap<>();

    RemoteMessage(Bundle extras) {
        from = extras.getString("from");
        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            boolean reserved = key.equals("from") || key.equals("collapse_key") || key.startsWith("google.")
                    || key.startsWith("gcm.");
            if (!reserved && value instanceof String) {
                data.put(key, (String) value);
            }
        }
    }

    /** The data payload (getData). */
    public Map<String, String> a() {
        return data;
    }

    /** The sender id or topic the message came from (getFrom). */
    public String b() {
        return from;
    }
}
