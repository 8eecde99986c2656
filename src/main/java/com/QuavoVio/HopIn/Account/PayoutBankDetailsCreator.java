/*
 * Parcelable creator that rebuilds PayoutBankDetails through its Parcel constructor and allocates
 * typed arrays of the requested size when unparcelling.
 */
package com.QuavoVio.HopIn.Account;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The class to create the PayoutBankDetails
 */
final class PayoutBankDetailsCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        return new PayoutBankDetails(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new PayoutBankDetails[size];
    }
}
