package com.QuavoVio.HopIn.Account;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds CreditCardDisplay objects when they are read back out of a Parcel.
 */
final class CreditCardDisplayCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        return new CreditCardDisplay(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new CreditCardDisplay[size];
    }
}
