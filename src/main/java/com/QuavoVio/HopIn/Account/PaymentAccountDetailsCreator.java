package com.QuavoVio.HopIn.Account;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds PaymentAccountDetails objects when they are read back out of a Parcel.
 */
final class PaymentAccountDetailsCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        return new PaymentAccountDetails(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new PaymentAccountDetails[size];
    }
}
