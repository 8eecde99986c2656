/*
 * Parcelable creator that rebuilds a ChatDetails from a Parcel and allocates ChatDetails arrays of
 * the requested size for unparcelling lists.
 */
package com.QuavoVio.HopIn.Messages;

import android.os.Parcel;
import android.os.Parcelable;

final class ChatDetailsCreator implements Parcelable.Creator {

    ChatDetailsCreator() {
    }

    public final Object createFromParcel(Parcel in) {
        return new ChatDetails(in);
    }

    public final Object[] newArray(int size) {
        return new ChatDetails[size];
    }
}
