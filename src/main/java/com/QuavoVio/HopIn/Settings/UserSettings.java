package com.QuavoVio.HopIn.Settings;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;

import com.QuavoVio.HopIn.Base.SRApplication;
import com.QuavoVio.HopIn.Globals.CountryHelper;
import com.QuavoVio.HopIn.Globals.DateUtils;
import com.QuavoVio.HopIn.Globals.GlobalFunctions;
import com.QuavoVio.HopIn.R;
import com.QuavoVio.HopIn.net.ServerApi;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the user setup, along with user modes and
 *  partly saves setting info in the local shared preferences DB, and
 *  on the server, available server settings are to be found in class name 'RemoteSettings'
 */
public final class UserSettings
{
	// User interface mode
	private static int userMode = UserMode.MODE_SECONDARY;
	
	// Settings
	private SharedPreferences prefs;
	private FragmentActivity activity;
	/**
	 * Replaced on every sendSettingToServer call. SaveSettingsTask reads whatever helper is here
	 * when it runs.
	 */
	static ServerApi requestHelper;
	
	/**
	 * 	True if the user chose to post stories to Facebook
	 */
	public static boolean fbPostStory = false;
	
	// App version that is saved on the server
	private static String appVersion = "1.0";
	
	// User SIM country code that is saved on the server
	public static String simCountryCode = "";

	/**
	 * Set to true by markSuggestionsConfigured and never set back to false in this class.
	 */
	private static boolean suggestionsConfigured = false;
	public static int suggestFrequency = PlanSuggestFrequency.DEFAULT_FREQUENCY;
	
	public static String hideFbProfile = "";
	
	
	//	Constructor
	public UserSettings(FragmentActivity activity, JSONArray jsonSettingList) throws JSONException
	{
		// Save the parent activity
		this.activity = activity;
		
		// Get DB Preferences instance
		prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		
		// If the suggest frequency has been already set
		if (prefs.contains("notifications_suggest"))
		    markSuggestionsConfigured();
		
		// Apply server settings
		applyServerSettings(jsonSettingList);

		userMode = UserMode.MODE_SECONDARY;
		
		// (Preferences store the mode minus one)
		int defaultRole = UserMode.MODE_SECONDARY - 1;
		// Preferences store the mode minus one. 0 means primary and anything else means secondary.
		// The default 1 maps to MODE_SECONDARY.
		int lastUserRole = prefs.getInt("user_mode", defaultRole);
		
		// Check for selected mode
		if (lastUserRole == 0)
			userMode = UserMode.MODE_PRIMARY;
		else
			userMode = UserMode.MODE_SECONDARY;	
		
		// Check app version on server
		if(!appVersion.equals(this.activity.getResources().getString(R.string.app_version)))
			sendSettingToServer(this.activity, "app_version", this.activity.getResources().getString(R.string.app_version));
		
		// Check sim card country
		String currentCountry = new CountryHelper(this.activity).getSimCountryCode();
		// appVersion and simCountryCode hold the server's values only because applyServerSettings
		// ran above. They are compared so that only a changed value is sent.
		if(GlobalFunctions.isNotEmptyString(currentCountry) &&
			!UserSettings.simCountryCode.equals(currentCountry))
			sendSettingToServer(this.activity, "sim_country_code", currentCountry);
	}
	
	
	/**
	 * 
	 * Sets the user mode to the selected value
	 *  and updates the settings
	 * 
	 * @param	selection	Mode number to be set
	 */	
	public static void setUserMode(int selection)
	{
		/* No need to save anything to the database */
		if (userMode == selection)
			return;
		else
			userMode = selection;

	    /* Update shared preferences (stored as the mode minus one) */
		SharedPreferences settings = 
				PreferenceManager.getDefaultSharedPreferences(SRApplication.appContext);
		SharedPreferences.Editor editor = settings.edit();
		// MODE_PRIMARY is stored as 0 and MODE_SECONDARY as 1, matching the read in the
		// constructor.
		editor.putInt("user_mode", userMode - 1);
		editor.commit();
	}

	
	/**
	 * 
	 * Checks if we are in Standard mode
	 * 
	 * @return	true if user mode is the primary mode
	 */
	public static boolean isStandardMode()
	{
		return (userMode == UserMode.MODE_PRIMARY)? true : false;
	}
	
	
	/**
	 * 
	 * Sets the client setting by name to some string value
	 * 
	 * @param 	activity	Reference to parent activity
	 * @param 	name		Client setting to set
	 * @param 	value 		String value of the setting
	 */
	public static void sendSettingToServer(FragmentActivity activity, String name, String value)
	{
		// activity may be null (saveSuggestFrequency and setHideFbProfile pass null). Every call
		// starts its own task.
		requestHelper = new ServerApi(activity);
		SaveSettingsTask stask = new SaveSettingsTask();
		// Order must stay name, value, because SaveSettingsTask reads params[0] and params[1].
		stask.execute(new String[] {name, value});
	}
	
	
	/**
	 *
	 * Go through the remote settings, and init attributes properly
	 *
	 * @param   jsonSettingList     list of json settings that were returned from server
	 * @throws  JSONException
	 */
	private static void applyServerSettings (JSONArray jsonSettingList) throws JSONException
	{
		// A null list leaves every setting unchanged.
		if (jsonSettingList == null)
			return;
		
		for(int i = 0; i < jsonSettingList.length(); ++i)
		{
			JSONObject obj = jsonSettingList.getJSONObject(i);
			
			// An entry whose name is missing or null stops the loop, and later entries are
			// ignored.
			if (obj.isNull("name"))
				break;
			
			String getName = obj.getString("name");
			
			if (getName.equals("language"))
			{
				String getValue = obj.getString("value");					
			}
			else if (getName.equals("play_sound"))
			{
				if (obj.getInt("value") != 0)
					;
				else
					;
			}
			else if (getName.equals("vibrate"))
			{
				if (obj.getInt("value") != 0)
					;
				else
					;
			}
			else if (getName.equals("allow_gps"))
			{
				if (obj.getInt("value") != 0)
					;
				else
					;
			}
			else if (getName.equals("allow_notifications"))
			{
				if (obj.getInt("value") != 0)
					;
				else
					;					
			}
			else if (getName.equals("matches_sorting"))
			{
				int value = obj.getInt("value");
				int sortMode;
				
				if (value == 0)
					sortMode = MatchesSortMode.SORT_OPTION_1;
				else if (value == 1)
					sortMode = MatchesSortMode.SORT_OPTION_2;
				else if (value == 2)
					sortMode = MatchesSortMode.SORT_OPTION_3;
				else if (value == 3)
					sortMode = MatchesSortMode.SORT_OPTION_4;
			}
			else if (getName.equals("fb_post_story"))
			{
				
				// Only 0 clears the flag. Any other value sets it.
				if (obj.getInt("value") == 0)
					fbPostStory = false;
				else
					fbPostStory = true;
			}
			else if (getName.equals("send_crashes"))
			{
				if (obj.getInt("value") != 0)
					;
				else
					;
			}
			else if (getName.equals("pick_up_notify"))
			{
				obj.getInt("value");
			}
			else if (getName.equals("app_version"))
			{
				appVersion = obj.getString("value");
			}
			else if (getName.equals("sim_country_code"))
			{
				simCountryCode = obj.getString("value");
			}
			else if (getName.equals("plan_suggest_frequency"))
			{
				// The server value is an index 0..2, so 1 gives frequency 2. Out of range throws
				// ArrayIndexOutOfBoundsException, not JSONException.
				suggestFrequency = PlanSuggestFrequency.getValues()[obj.getInt("value")];
			}
			else if (getName.equals("hide_fb_profile"))
			{
				// The server sends UTC; the field keeps local time.
				hideFbProfile = DateUtils.utcToLocal(obj.getString("value"));
			}
			
		}
	}
	
	
	public static boolean isSuggestionsConfigured ()
	{
	    return suggestionsConfigured;
	}
	
	
	public static void markSuggestionsConfigured ()
	{
	    suggestionsConfigured = true;
	}
}
