/*
 * Parcelable creator that rebuilds a MessagesDetails from a Parcel and allocates MessagesDetails
 * arrays of the requested size.
 */
package com.QuavoVio.HopIn.Messages;

import android.os.Parcel;
import android.os.Parcelable;

final class MessagesDetailsCreator implements Parcelable.Creator {

    MessagesDetailsCreator() {
    }

    public final Object createFromParcel(Parcel in) {
        return new MessagesDetails(in);
    }

    public final Object[] newArray(int size) {
        return new MessagesDetails[size];
    }
}
