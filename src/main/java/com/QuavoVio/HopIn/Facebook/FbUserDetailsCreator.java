/*
 * Rebuilds FbUserDetails objects through their Parcel constructor and allocates arrays of them for
 * the Parcelable framework.
 */
package com.QuavoVio.HopIn.Facebook;

import android.os.Parcel;
import android.os.Parcelable;

final class FbUserDetailsCreator implements Parcelable.Creator<FbUserDetails> {
		
	public final FbUserDetails createFromParcel(Parcel in) {
		return new FbUserDetails(in);
	}

	public final FbUserDetails[] newArray(int size) {
		return new FbUserDetails[size];
	}
	
}
