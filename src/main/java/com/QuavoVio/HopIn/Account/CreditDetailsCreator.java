package com.QuavoVio.HopIn.Account;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds CreditDetails objects when they are read back out of a Parcel.
 */
final class CreditDetailsCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        return new CreditDetails(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new CreditDetails[size];
    }
}
