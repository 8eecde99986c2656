/*
 * Holds one photo's numeric ID and URL, built either from a server JSON object or from a Parcel,
 * and writes them back to a Parcel so photo lists can travel in Bundles. The two set-as methods
 * pass the photo to a background task together with the calling activity and grid adapter.
 */
package com.QuavoVio.HopIn.Photos;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;

import com.QuavoVio.HopIn.adapters.PhotoGridAdapter;

import org.json.JSONObject;

public class PhotoDetails implements Parcelable {
	String url;
	int photoId;


	/**
	 * optInt and optString fall back to defaults instead of throwing when a key is missing.
	 */
	public PhotoDetails(JSONObject photoDetails) {
		photoId=photoDetails.optInt("ID");
		url=photoDetails.optString("url");
	}


	/**
	 * Reads the int and then the string, the order writeToParcel writes them; changing one order
	 * without the other corrupts every unparceled photo.
	 */
	public PhotoDetails(Parcel source) {
		photoId = source.readInt();
		url = source.readString();
	}


	public final void setAsProfilePhoto(FragmentActivity parent, PhotoGridAdapter photoAdapter, boolean exitAfterSet) {
		new SetProfilePhotoTask(this, parent, photoAdapter, exitAfterSet).execute(new Void[]{null});
	}


	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(photoId);
		dest.writeString(url);
	}

	public static final Parcelable.Creator<PhotoDetails> CREATOR = new Parcelable.Creator<PhotoDetails>() {
		@Override
		public PhotoDetails createFromParcel(Parcel source) {
			PhotoDetails photoDetails = null;
			photoDetails = new PhotoDetails(source);
			return photoDetails;
		}

		@Override
		public PhotoDetails[] newArray(int size) {
			PhotoDetails[] array = new PhotoDetails[size];
			return array;
		}
	};


	public final void setAsVehiclePhoto(FragmentActivity parent, PhotoGridAdapter photoAdapter, boolean exitAfterSet) {
		new SetVehiclePhotoTask(this, parent, photoAdapter, exitAfterSet).execute(new Void[]{null});
	}


	public final String getUrl() {
		return url;
	}

}
