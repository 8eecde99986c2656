package com.QuavoVio.HopIn.Comments;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Raw Parcelable.Creator that rebuilds UserCommentDetails through its Parcel constructor.
 */
final class UserCommentDetailsCreator implements Parcelable.Creator
{
	public final Object createFromParcel(Parcel source)
	{
		// Allows UserCommentDetails to be parsed from a Parcel.
		return new UserCommentDetails(source);
	}

	public final Object[] newArray(int size)
	{
		return new UserCommentDetails[size];
	}
}
