/* Stand-in for Firebase's FirebaseInstanceId (not served by any registry here): a push token made on the device. */
package com.google.firebase.iid;

import java.util.UUID;

/**
 * The app instance's push token, made on the device and kept for the process.
 */
public final class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private final String token = UUID.randomUUID().toString();

    private FirebaseInstanceId() {
    }

    /** The instance. */
    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /** The push token. */
    public String getToken() {
        return token;
    }
}
