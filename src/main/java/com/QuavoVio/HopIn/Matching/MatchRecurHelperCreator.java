/*
 * Parcelable creator that rebuilds MatchRecurHelper objects from a Parcel and allocates arrays of
 * them for unparceling.
 */
package com.QuavoVio.HopIn.Matching;

import android.os.Parcel;
import android.os.Parcelable;

final class MatchRecurHelperCreator implements Parcelable.Creator {
	public final Object createFromParcel(Parcel parcel)
	{
		return new MatchRecurHelper(parcel);
	}

	public final Object[] newArray(int i)
	{
		// Every slot of the new array starts as null.
		return new MatchRecurHelper[i];
	}
}
