/* Stand-in for the Facebook SDK's Profile (not served by any registry here): the signed-in stand-in account. */
package com.facebook;

/**
 * Profile of the signed-in account. The account is the stand-in setting, read at sign-in from the
 * system properties facebook.user.id, facebook.user.name, facebook.user.email and
 * facebook.user.gender (defaults: a fixed test account, "Test User").
 */
public final class Profile {
    static volatile Profile current;

    final String id = System.getProperty("facebook.user.id", "100000000000001");
    final String name = System.getProperty("facebook.user.name", "Test User");
    final String email = System.getProperty("facebook.user.email", "test.user@example.com");
    final String gender = System.getProperty("facebook.user.gender", "male");

    Profile() {
    }

    /** The signed-in account's profile, or null when nobody is signed in. */
    public static Profile getCurrentProfile() {
        return current;
    }
}
