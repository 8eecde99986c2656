/*
 * Parcelable factory that rebuilds AddressDetails through its Parcel constructor and allocates
 * typed arrays for parcelled lists.
 */
package com.QuavoVio.HopIn;

import android.os.Parcel;
import android.os.Parcelable;

final class AddressDetailsCreator implements Parcelable.Creator<AddressDetails> {
    @Override
    public final AddressDetails createFromParcel(Parcel parcel) {
        return new AddressDetails(parcel);
    }

    @Override
    public final AddressDetails[] newArray(int size) {
        return new AddressDetails[size];
    }
}
