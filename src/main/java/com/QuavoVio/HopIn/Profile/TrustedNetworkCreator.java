/*
 * Parcel creator that rebuilds a TrustedNetwork through its Parcel constructor and sizes arrays
 * for unparcelling.
 */
package com.QuavoVio.HopIn.Profile;

import android.os.Parcel;
import android.os.Parcelable;

final class TrustedNetworkCreator implements Parcelable.Creator
{
	@Override
	public final Object createFromParcel(Parcel in)
	{
		return new TrustedNetwork(in);
	}

	@Override
	public final Object[] newArray(int size)
	{
		return new TrustedNetwork[size];
	}
}
