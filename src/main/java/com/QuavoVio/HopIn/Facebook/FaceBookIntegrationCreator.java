/*
 * Rebuilds FaceBookIntegration objects from a Parcel by delegating to its Parcel constructor, and
 * allocates typed arrays for Android's Parcelable machinery.
 */
package com.QuavoVio.HopIn.Facebook;

import android.os.Parcel;
import android.os.Parcelable;

final class FaceBookIntegrationCreator implements Parcelable.Creator<FaceBookIntegration> {
    @Override
    public final FaceBookIntegration createFromParcel(Parcel source) {
        return new FaceBookIntegration(source);
    }

    @Override
    public final FaceBookIntegration[] newArray(int size) {
        return new FaceBookIntegration[size];
    }
}
