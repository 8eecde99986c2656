/*
 * Parcel creator that rebuilds a UserBasicDetails through its Parcel constructor and sizes arrays
 * for unparcelling.
 */
package com.QuavoVio.HopIn.Profile;

import android.os.Parcel;
import android.os.Parcelable;

final class UserBasicDetailsCreator implements Parcelable.Creator
{
	@Override
	public final Object createFromParcel(Parcel in)
	{
		return new UserBasicDetails(in);
	}

	@Override
	public final Object[] newArray(int size)
	{
		return new UserBasicDetails[size];
	}
}
