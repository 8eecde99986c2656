/*
 * Geocoding helpers: LatLng and array conversion, distances, small bounds, forward and reverse
 * lookup, and comma-based address splitting. Lookups use the platform Geocoder, retrying up to
 * three times when it returns null. GeocodeTask runs geocodeAddress in the background and falls
 * back to geocodeViaWeb, which queries the web geocoding service and parses its JSON with
 * JsonParser. countryCode is shared mutable state that reverseGeocodeAddress writes and
 * getCountryLocale reads.
 */
package com.QuavoVio.HopIn.Globals;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.support.v4.app.FragmentActivity;

import com.QuavoVio.HopIn.R;
import com.QuavoVio.HopIn.net.HttpCom;
import com.QuavoVio.HopIn.net.JsonParser;
import com.QuavoVio.HopIn.net.NetworkCheck;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Locale;

// Manages all geocoding needs.

public final class GeoUtils {

	// ------------------------------------------------------------------------------------
	// Public members

	public static String countryCode = "GR";

	public static boolean geocodingEnabled = true;

	// ------------------------------------------------------------------------------------
	// Public methods

	public static double[] toDoubleArray(LatLng ll) {
		// Order is latitude then longitude, the order toLatLng reads back.
		if (ll == null) {
			return null;
		} else {
			return new double[]{ ll.latitude, ll.longitude };
		}
	}

	public static LatLng toLatLng(double[] values) {
		if (!GlobalFunctions.isValidCoordinateArray(values)) {
			return null;
		} else {
			return new LatLng(values[0], values[1]);
		}
	}

	public static double distanceBetween(LatLng from, LatLng to) {
		if (from == null || to == null) {
			return -1;
		}

		// Distance in metres from Location.distanceTo, or -1 when either end is missing; only
		// coordinates are set, so the empty provider name does not matter.
		Location locA = new Location("");
		locA.setLatitude(from.latitude);
		locA.setLongitude(from.longitude);

		Location locB = new Location("");
		locB.setLatitude(to.latitude);
		locB.setLongitude(to.longitude);
		return locA.distanceTo(locB);
	}

	public static LatLngBounds boundsAround(LatLng center) {
		// Corners lie 200·√2 ≈ 283 m away on the diagonals, at bearing 225 (south-west) and 45
		// (north-east), so the bounds reach 200 m north, south, east and west of center.
		LatLng topLeft = com.google.maps.android.SphericalUtil.computeOffset(center, 200 * Math.sqrt(2), 225);
		LatLng bottomRight = com.google.maps.android.SphericalUtil.computeOffset(center, 200 * Math.sqrt(2), 45);
		return new LatLngBounds(topLeft, bottomRight);
	}

	public static void startReverseGeocode(FragmentActivity activity,
										   LatLng coordinate,
										   int requestId) {
		// Invalid coordinates start no task, so the activity gets no callback.
		if (GlobalFunctions.isValidLatLng(coordinate)) {
			new ReverseGeocodeTask(activity, coordinate, requestId).execute();
		}
	}

	public static void startGeocode(FragmentActivity activity,
									String address,
									int requestId) {
		if (GlobalFunctions.isNotEmptyString(address)) {
			new GeocodeTask(activity, address, requestId).execute();
		}
	}

	// Resolves a coordinate to an address line with the device geocoder
	static String reverseGeocodeAddress(FragmentActivity activity,
										LatLng coordinate) throws IOException {
		// An invalid coordinate or no network gives an empty string, not null.
		if (!GlobalFunctions.isValidLatLng(coordinate) || !NetworkCheck.checkAndRefresh(activity)) {
			return "";
		}

		int maxAttempts = 3;
		// Only a null result list is retried; an IOException goes straight to the caller.
		for (int i = 0; i < maxAttempts; ++i) {
			Geocoder geocoder = new Geocoder(activity, Locale.getDefault());
			List<Address> geocodeResults = geocoder.getFromLocation(coordinate.latitude, coordinate.longitude, 1);
			if (geocodeResults == null) {
				continue;
			}
			if (geocodeResults.isEmpty()) {
				// No match falls back to the coordinate itself as text.
				return coordinate.latitude + ", " + coordinate.longitude;
			}

			// Every successful lookup that carries a country code overwrites the shared
			// countryCode that getCountryLocale reads.
			String resultCountryCode = geocodeResults.get(0).getCountryCode();
			if (resultCountryCode != null) {
				countryCode = resultCountryCode;
			}
			Address address = geocodeResults.get(0);
			if (address != null) {
				if (!address.hasLatitude()) {
					return activity.getString(R.string.recent_no_address_found);
				}
				return address.getAddressLine(0) + ", " + address.getLocality();
			}
			break;
		}
		// Null after three null result lists or when the first address is null.
		return null;
	}

	static LatLng geocodeViaWeb(FragmentActivity activity, String anAddress) {
		if (!GlobalFunctions.isNotEmptyString(anAddress)) {
			return null;
		}

		HttpCom com;
		try {
			// Fix anAddress
			String address = URLEncoder.encode(anAddress, "utf8");
			// Prepare http request
			String url = "https://maps.google.com/maps/api/geocode/json?sensor=true&address=" + address;
			// The address is URL-encoded so spaces and commas survive in the query; an unknown
			// charset name ends with null. Unlike geocodeAddress, the network is not checked
			// first.
			com = new HttpCom(url, activity);
		} catch(UnsupportedEncodingException e) {
			GlobalFunctions.reportException(e);
			return null;
		}

		// Require a string containing json
		String json = com.send();

		// Parse the coordinate from the json string
		JsonParser parser = new JsonParser();
		return parser.parseLatLng(json);
	}

	// Resolves a coordinate to an address through the web geocoding service
	static String reverseGeocodeViaWeb(FragmentActivity activity, LatLng coordinate) {
		if (!GlobalFunctions.isValidLatLng(coordinate)) {
			return "";
		}

		String url = "https://maps.google.com/maps/api/geocode/json?sensor=true&latlng="
				+ coordinate.latitude + "," + coordinate.longitude;
		HttpCom com = new HttpCom(url, activity);
		String json = com.send();

		JsonParser parser = new JsonParser();
		return parser.parseAddress(json);
	}

	public static LatLng geocodeAddress(FragmentActivity activity,
										String address) throws IOException {
		if (!GlobalFunctions.isNotEmptyString(address)) {
			return null;
		}
		if (!NetworkCheck.checkAndRefresh(activity)) {
			return null;
		}

		int maxResults = 3;
		// Only a null list is retried; an empty list returns null, and an IOException propagates
		// so GeocodeTask can try the web service.
		for (int i = 0; i < maxResults; ++i) {
			Geocoder geocoder = new Geocoder(activity, Locale.getDefault());
			List<Address> geocodeResults = geocoder.getFromLocationName(address, 1);
			if (geocodeResults == null) {
				continue;
			}

			LatLng coordinate = geocodeResults.isEmpty() ? null :
					new LatLng(geocodeResults.get(0).getLatitude(), geocodeResults.get(0).getLongitude());
			return coordinate;
		}
		return null;
	}

	public static String[] splitAddress(final String anAddress) {
		try {
			final String separator = ",";
			// "A, B, C" keeps "A, B" before the last comma, then splits at its first comma into
			// {"A", "B"}; "A, B" gives {"A", ""}; no comma gives {text, ""}; empty text gives
			// {null, null}.
			if (anAddress.isEmpty()) {
				return new String[] { null, null };
			}

			int dotall = anAddress.lastIndexOf(separator);
			if (dotall == -1) {
				return new String[] { anAddress, "" };
			}
			String address = anAddress.substring(0, dotall);
			if (address.isEmpty()) {
				return new String[] { address, "" };
			}

			int dot = address.indexOf(separator);
			if (dot == -1) {
				return new String[] { address, "" };
			}
			// dot++ skips the comma; trim removes the leading space after it.
			String number = address.substring(0, dot++);
			address = address.substring(dot);
			if (address.isEmpty()) {
				address = "";
			}
			return new String[] { number, address.trim() };

		} catch (IndexOutOfBoundsException e) {
			GlobalFunctions.reportException(e);
			return new String[] { null, null };
		}
	}

	public static String joinAddress(String[] address) {
		// An empty first part gives "", an empty second part gives the first plus a space.
		if (!GlobalFunctions.isNotEmptyString(address[0])) {
			return "";
		}
		if (!GlobalFunctions.isNotEmptyString(address[1])) {
			return address[0] + " ";
		}

		// Keeps only the second part's text before its first comma, changing the caller's array in
		// place.
		int limit = address[1].indexOf(",");
		if (limit != -1) {
			address[1] = address[1].substring(0, limit).trim();
		}
		// A first part with a digit is joined by ", ", otherwise by " , "; {"12", "B"} gives "12,
		// B".
		if (GlobalFunctions.containsDigit(address[0])) {
			return address[0] + ", " + address[1];
		}
		return address[0] + " , " + address[1];
	}

	public static String normalizeAddress(final String anAddress) {
		String[] address = splitAddress(anAddress);
		// Null when the split has no usable first part; cleanAddress skips these checks and lets
		// joinAddress return "".
		if (!GlobalFunctions.hasValidFirstString(address)) {
			return null;
		}
		if (!GlobalFunctions.isNotEmptyString(address[0])) {
			return null;
		}
		return joinAddress(address);
	}

	public static String cleanAddress(final String anAddress) {
		String[] address = splitAddress(anAddress);
		return GeoUtils.joinAddress(address);
	}

	public static Locale getCountryLocale() {
		// Built from countryCode, which starts as GR and is overwritten by reverseGeocodeAddress.
		return new Locale("", GeoUtils.countryCode);
	}

	public static Locale localeForCountry(String country) {
		return new Locale("", country);
	}
}
