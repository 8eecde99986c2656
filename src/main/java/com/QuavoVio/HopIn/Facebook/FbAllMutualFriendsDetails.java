package com.QuavoVio.HopIn.Facebook;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the display name and picture url of a mutual Facebook friend, which can
 * be used as a 'Parcelable' in Android
 */
public class FbAllMutualFriendsDetails implements Parcelable {
    /**
     * Required by Android for this class to be read back from a Parcel.
     */
    public static final Parcelable.Creator<FbAllMutualFriendsDetails> CREATOR = new FbAllMutualFriendsDetailsCreator();
    /**
     * Never null when built from JSON: optString yields "" for missing keys. The Parcel
     * constructor takes whatever was written.
     */
    private String displayName = "", pictureUrl = "";

    /**
     * Create a new {@link FbAllMutualFriendsDetails} instance from a {@link Parcel} object
     *
     * @param in The {@link Parcel} object which contains the friend details
     */
    public FbAllMutualFriendsDetails(Parcel in) {
        // Same order as writeToParcel: displayName, then pictureUrl.
        displayName = in.readString();
        pictureUrl = in.readString();
    }

    /**
     * Creates a new {@link FbAllMutualFriendsDetails} instance with the information stored in a
     * {@link JSONObject}
     *
     * @param friendDetails The {@link JSONObject} with the information of the friend
     * @throws JSONException If the {@link JSONObject} is null
     */
    public FbAllMutualFriendsDetails(JSONObject friendDetails) throws JSONException {
        // A null object is turned into a JSONException so callers handle it with their other parse
        // errors.
        if (friendDetails == null) {
            throw new JSONException("JSONObject for FbAllMutualFriendsDetails is null");
        }

        // The JSON keys "displayName" and "fbPicUrl" must match the incoming data; missing keys
        // give "".
        this.displayName = friendDetails.optString("displayName");
        this.pictureUrl = friendDetails.optString("fbPicUrl");
    }

    /**
     * The the 'displayname' for the user
     *
     * @return A {@link String} which contains the 'displayname' for the user
     */
    public final String getDisplayName() {
        return displayName;
    }

    /**
     * The Facebook URL to access the picture for the user
     *
     * @return A {@link String} which contains the Facebook picture url for the user
     */
    public final String getPictureUrl() {
        return pictureUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(displayName);
        dest.writeString(pictureUrl);
    }
}
