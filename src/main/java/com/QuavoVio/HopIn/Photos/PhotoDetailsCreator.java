/*
 * Parcelable creator that rebuilds a PhotoDetails from a Parcel and allocates typed PhotoDetails
 * arrays.
 */
package com.QuavoVio.HopIn.Photos;

import android.os.Parcel;
import android.os.Parcelable;

final class PhotoDetailsCreator implements Parcelable.Creator
{
	@Override
	public final Object createFromParcel(Parcel source)
	{
		return new PhotoDetails(source);
	}

	@Override
	public final Object[] newArray(int size)
	{
		return new PhotoDetails[size];
	}
}
