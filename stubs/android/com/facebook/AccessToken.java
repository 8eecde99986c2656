/* Stand-in for the Facebook SDK's AccessToken (not served by any registry here): a token made on the device at sign-in. */
package com.facebook;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/** An access token of the stand-in account with the permissions it was granted. */
public final class AccessToken implements Parcelable {
    public static final Parcelable.Creator<AccessToken> CREATOR = new Parcelable.Creator<AccessToken>() {
        @Override
        public AccessToken createFromParcel(Parcel in) {
            return new AccessToken(in.readString(), in.createStringArrayList());
        }

        @Override
        public AccessToken[] newArray(int size) {
            return new AccessToken[size];
        }
    };

    private static volatile AccessToken current;

    private final String token;
    private final Set<String> permissions;

    /** Makes a new token, with a random value, granting the given permissions. */
    public AccessToken(Collection<String> permissions) {
        this(UUID.randomUUID().toString(), permissions);
    }

    private AccessToken(String token, Collection<String> permissions) {
        this.token = token;
        this.permissions = Collections.unmodifiableSet(new HashSet<>(permissions));
    }

    /** The signed-in token, or null. */
    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    /** Signs token in (null signs out); the current Profile follows it. */
    public static void setCurrentAccessToken(AccessToken token) {
        current = token;
        Profile.current = token == null ? null : new Profile();
    }

    public String getToken() {
        return token;
    }

    public Set<String> getPermissions() {
        return permissions;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(token);
        dest.writeStringList(new ArrayList<>(permissions));
    }
}
