/* Stand-in for the Facebook SDK's LoginResult (not served by any registry here): the token a login produced. */
package com.facebook.login;

import com.facebook.AccessToken;

import java.util.Collections;
import java.util.Set;

/** What a successful login produced. */
public final class LoginResult {
    private final AccessToken accessToken;

    LoginResult(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }

    /** The stand-in account grants every permission asked for, so none is denied. */
    public Set<String> getRecentlyDeniedPermissions() {
        return Collections.emptySet();
    }
}
