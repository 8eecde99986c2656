/*
 * Holds client-wide server timeouts and matching thresholds as static fields with built-in
 * defaults, and overwrites them from a server-sent JSON array of {name, value} objects. Because
 * every field and parse are static, building any RemoteSettings instance updates the values all
 * code reads, and the last parsed array wins. Names that the array does not contain leave their
 * current values.
 */
package com.QuavoVio.HopIn.Settings;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RemoteSettings {
	// Server connection timeouts
	public static int connectTimeout = 15000;
	public static int readTimeout = 20000;

	// 'Matches' logic settings
	public static int matchesUpdateTime = 60000;
	public static int pickUpAlertDistance = 30;
	public static int matchDestinationDistance = 30;
	/**
	 * Two hours in milliseconds; parse multiplies the server's hours by 3600000, so 2 gives
	 * 7200000, and anything above 596 hours exceeds int range.
	 */
	public static int deleteRouteAfter = 2 * 3600000;


	/**
	 * The instance carries no state; construction exists only to run the static parse.
	 */
	public RemoteSettings(JSONArray jarray) throws JSONException {
		parse(jarray);
	}
	
	/*
		For each pair { name: "value" } fill in the corresponding field in this class
	*/
	private static void parse(JSONArray jarray) throws JSONException {
		
		// A null array keeps every current value.
		if (jarray == null)
			return;
		
		for(int i = 0; i < jarray.length(); ++i)
		{
			JSONObject obj = jarray.getJSONObject(i);
			
			// isNull is also true when the key is absent, so the first unnamed entry ends the scan
			// and later entries are ignored.
			if (obj.isNull("name"))
				break;

			String getName = obj.getString("name");
			
			// getInt throws JSONException for a missing or non-numeric value; that aborts the loop
			// with earlier entries already applied.
			if (getName.equals("ServerConnectTimeout"))
				connectTimeout = obj.getInt("value");

			if (getName.equals("ServerReadTimeout"))
				readTimeout = obj.getInt("value");

			// The value is read but not stored, so this entry only has to be numeric.
			if (getName.equals("MatchRequestTimeout"))
				obj.getInt("value");
			
			if (getName.equals("MatchesUpdateTime"))
				matchesUpdateTime = obj.getInt("value");

			if (getName.equals("MatchesUpdateDistance"))
				obj.getInt("value");

			if (getName.equals("PickUpAlertDistance"))
				pickUpAlertDistance = obj.getInt("value");
			if (getName.equals("MatchDestinationDistance"))
				matchDestinationDistance = obj.getInt("value");
			// Hours to milliseconds
			if (getName.equals("DeleteRouteAfter"))
				deleteRouteAfter = obj.getInt("value") * 3600000;

		}
	}
	

}
