/*
 * Parcelable creator that rebuilds RouteCostHelper objects from a Parcel and allocates typed
 * RouteCostHelper arrays for unparcelling.
 */
package com.QuavoVio.HopIn.SelectRouteHelpers;

import android.os.Parcel;
import android.os.Parcelable;

final class RouteCostHelperCreator implements Parcelable.Creator {
	
	@Override
	public final Object createFromParcel(Parcel in) {
		return new RouteCostHelper(in);
	}
	
	@Override
	public final Object[] newArray(int size) {
		return new RouteCostHelper[size];
	}
}
