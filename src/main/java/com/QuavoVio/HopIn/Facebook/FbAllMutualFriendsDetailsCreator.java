/*
 * Rebuilds FbAllMutualFriendsDetails from a Parcel through its Parcel constructor and sizes typed
 * arrays, as Android's Parcelable.Creator contract requires.
 */
package com.QuavoVio.HopIn.Facebook;

import android.os.Parcel;
import android.os.Parcelable;

final class FbAllMutualFriendsDetailsCreator implements Parcelable.Creator<FbAllMutualFriendsDetails> {
    @Override
    public final FbAllMutualFriendsDetails createFromParcel(Parcel in) {
        return new FbAllMutualFriendsDetails(in);
    }

    @Override
    public final FbAllMutualFriendsDetails[] newArray(int size) {
        return new FbAllMutualFriendsDetails[size];
    }
}
