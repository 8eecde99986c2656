/*
 * Rebuilds PlannedMatchState objects from parcels and makes typed arrays of them for the
 * Parcelable mechanism.
 */
package com.QuavoVio.HopIn.MatchState;

import android.os.Parcel;
import android.os.Parcelable;

final class PlannedMatchStateCreator implements Parcelable.Creator {
	
    @Override
	public final Object createFromParcel(Parcel in) {
	    return new PlannedMatchState(in); 
	}

    @Override
	public final Object[] newArray(int size) {
	    return new PlannedMatchState[size];
	}
}
