/*
 * Parcelable creator for MatchesInfoPerDay: it rebuilds an instance through its Parcel constructor
 * and allocates an empty array of the requested size.
 */
package com.QuavoVio.HopIn.Matching;

import android.os.Parcel;
import android.os.Parcelable;

final class MatchesInfoPerDayCreator implements Parcelable.Creator<MatchesInfoPerDay> {

    @Override
    public MatchesInfoPerDay createFromParcel(Parcel parcel) {
        return new MatchesInfoPerDay(parcel);
    }

    @Override
    public MatchesInfoPerDay[] newArray(int i) {
        return new MatchesInfoPerDay[i];
    }
}
