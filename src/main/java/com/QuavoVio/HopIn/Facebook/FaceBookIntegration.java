/*
 * Wraps a Facebook access token and the signed-in user's profile fields. It pushes the token into
 * the app's user profile, fetches profile fields from the Graph "me" endpoint either
 * asynchronously or blocking, and posts a share action once publish permission is held.
 * ProfileCallback and SyncProfileCallback write the package-private profile fields directly. The
 * object can travel in a Parcel, but the activity is not written, so setActivity must be called
 * again before shareStory can start a permission login.
 */
package com.QuavoVio.HopIn.Facebook;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;

import com.QuavoVio.HopIn.Dialogs.DialogUtils;
import com.QuavoVio.HopIn.Globals.GlobalFunctions;
import com.QuavoVio.HopIn.Profile.Gender;
import com.QuavoVio.HopIn.Profile.UserProfileLoader;
import com.QuavoVio.HopIn.R;
import com.QuavoVio.HopIn.Settings.UserSettings;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;

import java.util.Arrays;
import java.util.List;

public class FaceBookIntegration implements Parcelable {
    // Permisions
    public static final List<String> basicPermissions = Arrays.asList("public_profile", "user_friends");
    public static final List<String> emailPermission = Arrays.asList("email");
    public static final List<String> friendsPermission = Arrays.asList("user_friends");
    /**
     * Read permissions that FacebookLoginFragment asks for at first login; that fragment's
     * ensurePermissions uses basicPermissions and friendsPermission.
     */
    public static final List<String> loginPermissions = Arrays.asList("public_profile", "email");
    /**
     * Android looks up this static CREATOR field to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<FaceBookIntegration> CREATOR = new FaceBookIntegrationCreator();
    // Posting to wall
    private static List<String> publishPermissions = Arrays.asList("publish_actions");
    /**
     * Default used until a Graph response carries a non-empty gender; the profile callbacks leave
     * it unchanged otherwise.
     */
    Gender gender = Gender.female;
    /**
     * Carried through the Parcel and cleared on each publish-permission check; no method here sets
     * it true.
     */
    private boolean shouldRefresh;
    private AccessToken accessToken;
    private FragmentActivity activity;
    /**
     * Token string captured from accessToken at construction or read from a Parcel; setAccessToken
     * does not update it, so getToken keeps returning this value.
     */
    private String token;
    String firstName, middleName, lastName, birthday, userId, fullName, link, email, pictureUrl;

    public FaceBookIntegration(AccessToken accessToken, FragmentActivity activity) {
        this.accessToken = accessToken;
        this.activity = activity;

        // The user's contact info is only set when both a token and a loaded user exist.
        if (hasAccessToken()) {
            token = this.accessToken.getToken();
            if (UserProfileLoader.hasUser()) {
                UserProfileLoader.getUser().setContactInfo(token);
            }
        }
    }

    /**
     * Field order here must match writeToParcel exactly, since a Parcel is read back in sequence;
     * the activity is not parcelled and stays null.
     */
    public FaceBookIntegration(Parcel in) {
        shouldRefresh = in.readByte() == 1;
        accessToken = in.readParcelable(AccessToken.class.getClassLoader());
        token = in.readString();
        firstName = in.readString();
        middleName = in.readString();
        lastName = in.readString();
        birthday = in.readString();
        userId = in.readString();
        fullName = in.readString();
        // Gender travels as its enum ordinal, so the order of the Gender constants must be the
        // same when writing and reading.
        gender = Gender.values()[in.readInt()];
        link = in.readString();
        email = in.readString();
        pictureUrl = in.readString();
    }

    public final void setActivity(FragmentActivity activity) {
        this.activity = activity;
    }

    public static boolean isFacebookEnabled() {
        return UserSettings.fbPostStory;
    }

    public static void showPostStoryDialog(FragmentActivity activity) {
        DialogUtils.showYesNoDialog(activity, R.string.fb_post_story_dlg_title, R.string.fb_post_story_dlg_msg,
                R.string.common_ok, R.string.common_preview, true, "fb_post");
    }

    private boolean hasAccessToken() {
        return accessToken != null;
    }

    public final boolean hasUserId() {
        return GlobalFunctions.isNotEmptyString(userId);
    }

    /**
     * Requests the listed fields in the background, and ProfileCallback writes them into this
     * object when the response arrives, so the getters return earlier values until then. Does
     * nothing without a token.
     */
    public final void fetchProfile() {
        if (hasAccessToken()) {
            GraphRequest request = GraphRequest.newMeRequest(accessToken, new ProfileCallback(this));
            Bundle parameters = new Bundle();
            // These field names are the keys the profile callbacks read back from the response.
            parameters.putString("fields", "id,first_name,middle_name,last_name,name,birthday,gender,email,picture,link");
            request.setParameters(parameters);
            request.executeAsync();
        }
    }

    /**
     * Same request as fetchProfile, but run with executeAndWait, which blocks the calling thread;
     * it is skipped once userId is non-empty.
     */
    public final void fetchProfileBlocking() {
        if (hasAccessToken() && !GlobalFunctions.isNotEmptyString(userId)) {
            GraphRequest request = GraphRequest.newMeRequest(accessToken, new SyncProfileCallback(this));
            Bundle parameters = new Bundle();
            parameters.putString("fields", "id,first_name,middle_name,last_name,name,birthday,gender,email,picture,link");
            request.setParameters(parameters);
            GraphRequest.executeAndWait(request);
        }
    }

    /**
     * Side effect: every call resets shouldRefresh to false.
     */
    private boolean hasPublishPermissions() {
        shouldRefresh = false;
        return hasAccessToken() && accessToken.getPermissions().containsAll(publishPermissions);
    }

    public final void shareStory(double locationLat, double locationLong, boolean isPositive, String placeName,
                                 boolean logoutOnPublishFailure, int action, GraphRequest.Callback cb) {
        // With story posting turned off in settings, the method returns without posting or calling
        // cb, optionally logging out of Facebook first.
        if (!UserSettings.fbPostStory) {
            if (logoutOnPublishFailure) {
                LoginManager.getInstance().logOut();
            }
            return;
        }

        // Without publish permission, a login asking for it is started (only when a token exists)
        // and nothing is posted. cb is not called, so the share has to be triggered again after
        // that login.
        if (!hasPublishPermissions()) {
            if (!hasPublishPermissions() && hasAccessToken()) {
                LoginManager manager = LoginManager.getInstance();
                manager.logInWithPublishPermissions(activity, publishPermissions);
            }
            return;
        }

        String otg;
        String graphPath = "me/app_namespace:share";

        // Requires a loaded user, since getUser() is dereferenced. Example: lat 51.5, isPositive
        // true, long 0.12, user id u7, action 2 and place "Cafe Bleu" end the route with
        // 51.5_+0.12_u7_2_Cafe%20Bleu, because Uri.encode turns the space into %20.
        otg = "http://www.app.example/fb_graph/?d=" + locationLat + "_" + (isPositive ? '+' : '-') + locationLong + "_" +
                UserProfileLoader.getUser().getUserId() + "_" + action + "_" + Uri.encode(placeName);

        Bundle params = new Bundle();
        params.putString("route", otg);

        // Posts asynchronously; cb receives the Graph response.
        new GraphRequest(
                accessToken,
                graphPath,
                params,
                HttpMethod.POST,
                cb
        ).executeAsync();
    }

    public final String getToken() {
        return token;
    }

    public final void setAccessToken(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public final String getFirstName() {
        return firstName;
    }

    public final String getMiddleName() {
        return middleName;
    }

    public final String getLastName() {
        return lastName;
    }

    public final Gender getGender() {
        return gender;
    }

    public final String getBirthday() {
        return birthday;
    }

    public final String getUserId() {
        return userId;
    }

    public final String getFullName() {
        return fullName;
    }

    public final String getLink() {
        return link;
    }

    public final String getEmail() {
        return email;
    }

    public final String getPictureUrl() {
        return pictureUrl;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean is stored as one byte and read back by comparing it with 1.
        dest.writeByte((byte) (shouldRefresh ? 1 : 0));
        // writeParcelable also records the class name, which the Parcel constructor resolves with
        // AccessToken's class loader.
        dest.writeParcelable(accessToken, 0);
        dest.writeString(token);
        dest.writeString(firstName);
        dest.writeString(middleName);
        dest.writeString(lastName);
        dest.writeString(birthday);
        dest.writeString(userId);
        dest.writeString(fullName);
        dest.writeInt(gender.ordinal());
        dest.writeString(link);
        dest.writeString(email);
        dest.writeString(pictureUrl);
    }
}
