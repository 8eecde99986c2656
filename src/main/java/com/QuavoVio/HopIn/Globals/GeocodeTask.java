/*
 * Forward-geocodes an address in the background for an activity that implements GeocodingListener.
 * doInBackground runs geocode, which tries the device geocoder, then the web service, and stores
 * the coordinate in result. onPostExecute passes it with the request id to the listener, or
 * creates a GeocoderErrorHandler when none was found.
 */
package com.QuavoVio.HopIn.Globals;

import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;

import com.QuavoVio.HopIn.exceptions.GeocoderErrorHandler;
import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;

//Takes an address and returns a coordinate
final class GeocodeTask extends AsyncTask {

	// ------------------------------------------------------------------------------------
	// Private members

	private FragmentActivity activity;

	private GeocodingListener listener;

	private String address;

	private LatLng result;

	private int requestId;


	// ------------------------------------------------------------------------------------
	// Overrides

	@Override
	protected final Object doInBackground(Object[] params) {
		return this.geocode();
	}

	@Override
	protected final void onPostExecute(Object result) {
		Boolean status = (Boolean) result;
		if (status) {
			listener.onGeocoded(this.result, this.requestId);
		} else {
			new GeocoderErrorHandler(activity);
		}
	}

	@Override
	protected final void onCancelled() {}


	// ------------------------------------------------------------------------------------
	// Public constructor

	public GeocodeTask(FragmentActivity activity, String address, int requestId) {
		super();
		this.activity = activity;
		this.address = address;
		this.requestId = requestId;
		try {
			// Casting here makes a non-listener activity fail when the task is created, not when
			// the result arrives.
			listener = (GeocodingListener) activity;
		}
		catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement GeocodingListener");
		}
	}


	// ------------------------------------------------------------------------------------
	// Private methods

	private Boolean geocode() {
		try {
			// An IOException or an invalid coordinate both fall through to the web lookup.
			result = GeoUtils.geocodeAddress(activity, this.address);
			if (GlobalFunctions.isValidLatLng(result)) {
				return true;
			}
		} catch (IOException e) {
			// Try to geocode via website...
		}

		// Try to geocode via website...
		result = GeoUtils.geocodeViaWeb(activity, this.address);
		// Return success or not...
		return result != null;
	}

}
