package com.QuavoVio.HopIn.Profile;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A trusted network (a company or university) whose email domains the server vouches for. The
 * description holds the network's logo URL; icon and image fall back to it when absent.
 */
public class TrustedNetwork implements Parcelable {
    private int id;
    private String name;
    private String description;
    private String iconUrl;
    private String imageUrl;

    public static final Parcelable.Creator<TrustedNetwork> CREATOR = new TrustedNetworkCreator();

    /**
     * Reads the keys ID, name, description, icon and image; ID and name are required.
     */
    public TrustedNetwork(JSONObject json) throws JSONException {
        this.id = json.getInt("ID");
        this.name = json.getString("name");
        this.description = json.optString("description");
        this.iconUrl = json.optString("icon", this.description);
        this.imageUrl = json.optString("image", this.description);
    }

    /**
     * Reads in the order writeToParcel writes.
     */
    public TrustedNetwork(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.description = in.readString();
        this.iconUrl = in.readString();
        this.imageUrl = in.readString();
    }

    /**
     * Asks the server to verify that email belongs to the network; the result is shown as a toast.
     */
    public static void requestTrust(int networkId, String email, FragmentActivity activity) {
        new VerifyTrustedEmailTask(email, networkId, activity).execute();
    }

    public final int getId() {
        return id;
    }

    public final String getName() {
        return name;
    }

    public final String getDescription() {
        return description;
    }

    public final String getIconUrl() {
        return iconUrl;
    }

    public final String getImageUrl() {
        return imageUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(iconUrl);
        dest.writeString(imageUrl);
    }
}
