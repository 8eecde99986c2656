/*
 * Rebuilds CompletedRidesDetails from a Parcel through its Parcel constructor and supplies
 * correctly typed arrays for parcelled lists.
 */
package com.QuavoVio.HopIn.History;

import android.os.Parcel;
import android.os.Parcelable;

final class CompletedRidesDetailsCreator implements Parcelable.Creator {

	@Override
	public final Object createFromParcel(Parcel source) {
		
		return new CompletedRidesDetails(source);
	}

	@Override
	public final Object[] newArray(int size) {

		return new CompletedRidesDetails[size];
	}
}
