/*
 * Rebuilds RouteDetailsPlanned objects from a Parcel through the subclass's Parcel constructor,
 * and allocates typed arrays of them for Android.
 */
package com.QuavoVio.HopIn.MapRouting;

import android.os.Parcel;
import android.os.Parcelable;

final class RouteDetailsPlannedCreator implements Parcelable.Creator<RouteDetailsPlanned> {

    @Override
    public final RouteDetailsPlanned createFromParcel(Parcel in) {
        return new RouteDetailsPlanned(in);
    }

    @Override
    public final RouteDetailsPlanned[] newArray(int size) {
        return new RouteDetailsPlanned[size];
    }
}
