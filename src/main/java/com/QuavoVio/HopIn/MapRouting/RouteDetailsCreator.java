/*
 * Rebuilds RouteDetails objects from a Parcel through the Parcel constructor and allocates typed
 * arrays of them for Android.
 */
package com.QuavoVio.HopIn.MapRouting;

import android.os.Parcel;
import android.os.Parcelable;

final class RouteDetailsCreator implements Parcelable.Creator<RouteDetails> {

    @Override
    public final RouteDetails createFromParcel(Parcel in) {
        return new RouteDetails(in);
    }

    @Override
    public final RouteDetails[] newArray(int size) {
        return new RouteDetails[size];
    }
}
