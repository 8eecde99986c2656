/*
 * Callbacks through which geocoding tasks hand coordinates or addresses back to the requesting
 * activity, tagged with its request id.
 */
package com.QuavoVio.HopIn.Globals;

import com.google.android.gms.maps.model.LatLng;

public interface GeocodingListener {

	// ------------------------------------------------------------------------------------
	// Public methods

	void onGeocoded(LatLng coordinate, int requestId);

	void onAddressResolved(String address, int requestId);

}
