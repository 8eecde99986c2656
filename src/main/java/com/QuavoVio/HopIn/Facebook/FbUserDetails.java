package com.QuavoVio.HopIn.Facebook;

import android.os.Parcel;
import android.os.Parcelable;

import com.QuavoVio.HopIn.Globals.GlobalFunctions;
import com.QuavoVio.HopIn.Views.InviteFriendStatusButton;
import com.QuavoVio.HopIn.Views.ViewFlags;

/**
 * Implements the Facebook ID and API information for a specific Facebook user, which can
 * be used as a 'Parcelable' in Android
 */
public class FbUserDetails implements Parcelable {
    /**
     * Required by Android for this class to be read back from a Parcel.
     */
    public static final Parcelable.Creator<FbUserDetails> CREATOR = new FbUserDetailsCreator();
    private String userId, fullName, token = "";

    /**
     * Create a new {@link FbUserDetails} instance from a {@link Parcel} object
     *
     * @param in The {@link Parcel} object which contains the user details
     */
    public FbUserDetails(Parcel in) {
        int mode = ViewFlags.mode;
        userId = "";
        fullName = "";
        token = "";

        // Fields are read in the order writeToParcel writes them: userId, fullName, then token.
        userId = in.readString();
        if (GlobalFunctions.isNotEmptyString(userId)) {
            String pictureSource = "https://graph.facebook.com/" + userId + "/picture?type=normal";
        }
        fullName = in.readString();
        this.token = in.readString();
        InviteFriendStatusButton.inviteStatusFromString(this.token);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor.
        dest.writeString(userId);
        dest.writeString(fullName);
        dest.writeString(token);
    }
}
