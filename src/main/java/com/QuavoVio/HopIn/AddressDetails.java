/*
 * Holds one destination's latitude, longitude and address text, built either from a server JSON
 * object or from a Parcel. The JSON constructor first sets -1.0 coordinates and an empty address,
 * then overwrites each field the object supplies. A missing or null address becomes a localized
 * placeholder string. writeToParcel and the Parcel constructor must keep the same order (latitude,
 * longitude, address), because Parcel reads are positional.
 */
package com.QuavoVio.HopIn;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.QuavoVio.HopIn.Globals.GlobalFunctions;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressDetails implements Parcelable {
    private double latitude;
    private double longitude;

    private String address;

    /**
     * A JSONException part way through is reported, and any field not yet read keeps its default;
     * e.g. a non-numeric end_lng keeps the parsed latitude, leaves longitude at -1.0 and address
     * empty.
     */
    public AddressDetails(Context context, JSONObject jsonObject) {
        // 默认值。
        this.latitude = -1.0d;
        this.longitude = -1.0d;
        this.address = "";

        try {
            if(!jsonObject.isNull("end_lat")) {
                this.latitude = jsonObject.getDouble("end_lat");
            }

            if(!jsonObject.isNull("end_lng")) {
                this.longitude = jsonObject.getDouble("end_lng");
            }

            if(!jsonObject.isNull("address")) {
                this.address = jsonObject.getString("address");
            } else {
                this.address = context.getString(R.string.recent_no_address_found);
            }
        } catch (JSONException e) {
            GlobalFunctions.reportException(e);
        }
    }

    public AddressDetails(Parcel in) {
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
        this.address = in.readString();
    }

    /**
     * Uses Java's default double formatting, e.g. "Lat: 1.5, Long: -2.0"; SRLastDestinations shows
     * this as the row's second line.
     */
    public final String formatCoordinates() {
        return "Lat: " + this.latitude + ", Long: " + this.longitude;
    }

    public final double getLatitude() {
        return this.latitude;
    }

    public final double getLongitude() {
        return this.longitude;
    }

    public final String getAddress() {
        return this.address;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeDouble(this.latitude);
        parcel.writeDouble(this.longitude);
        parcel.writeString(this.address);
    }

    /**
     * Required by the Parcelable contract; SRLastDestinations needs it to rebuild its saved list
     * from a Bundle.
     */
    public static final Parcelable.Creator<AddressDetails> CREATOR =
            new AddressDetailsCreator();
}
