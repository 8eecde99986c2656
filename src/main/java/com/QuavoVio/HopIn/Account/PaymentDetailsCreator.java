package com.QuavoVio.HopIn.Account;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds PaymentDetails objects when they are read back out of a Parcel.
 */
final class PaymentDetailsCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        return new PaymentDetails(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new PaymentDetails[size];
    }
}
