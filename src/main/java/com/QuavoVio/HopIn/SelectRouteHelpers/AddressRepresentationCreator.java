/*
 * Parcelable creator that rebuilds addressRepresentation objects from a Parcel and allocates typed
 * arrays of them for unparcelling.
 */
package com.QuavoVio.HopIn.SelectRouteHelpers;

import android.os.Parcel;
import android.os.Parcelable;

final class AddressRepresentationCreator implements Parcelable.Creator {

	@Override
	public final Object createFromParcel(Parcel in) {
		return new addressRepresentation(in);
	}

	@Override
	public final Object[] newArray(int size) {
		return new addressRepresentation[size];
	}
}
