/*
 * Hosts the preferences screen and offers static helpers that change user settings.
 * applySuggestFrequency and setHideFbProfile send the server a named value through
 * UserSettings.sendSettingToServer and update the matching static field in UserSettings.
 * saveSuggestFrequency and saveSettings then copy those fields into the default SharedPreferences.
 * The suggestion frequency is passed around and stored as a 0-based index, while
 * UserSettings.suggestFrequency holds the looked-up value.
 */
package com.QuavoVio.HopIn.Settings;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;

import com.QuavoVio.HopIn.Base.SRApplication;
import com.QuavoVio.HopIn.Base.UpBaseActivity;
import com.QuavoVio.HopIn.Globals.DateUtils;
import com.QuavoVio.HopIn.R;

public class SettingsActivity extends UpBaseActivity
{	
	@Override
	protected void onCreate (Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	    loadLayout(R.layout.activity_settings);
	    // After recreation the fragment manager restores the existing SettingsFragment, so a new
	    // one is placed into settings_fragment only on first creation.
	    if (savedInstanceState == null)
	    {
	        getFragmentManager().beginTransaction()
	                .replace(R.id.settings_fragment, new SettingsFragment())
	                .commit();
	    }
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
	    switch (item.getItemId())
	    {
	        // The action bar home button behaves like Back; returning true stops further handling
	        // of the item.
	        case android.R.id.home:
	            super.onBackPressed();
                return true;
	    }
		
		return super.onOptionsItemSelected(item);
	}
	
	public static void saveSuggestFrequency(int frequency)
	{
		// Must run before the write below, which reads the UserSettings.suggestFrequency this call
		// sets; e.g. frequency 1 becomes suggestFrequency 2 and is stored back as "1".
		applySuggestFrequency(null, frequency);

		SharedPreferences settings = 
				PreferenceManager.getDefaultSharedPreferences(SRApplication.appContext);
		SharedPreferences.Editor editor = settings.edit();
		// Stored as a 0-based index into the frequency values
		editor.putString("notifications_suggest", Integer.toString(UserSettings.suggestFrequency - 1));
		// commit writes synchronously on the calling thread and returns once the preferences file
		// is updated.
		editor.commit();
	}

	public static void applySuggestFrequency(FragmentActivity activity, int frequency)
	{
		// The server receives the 0-based index, not the looked-up frequency; frequency must be 0,
		// 1 or 2, or the array lookup below throws ArrayIndexOutOfBoundsException.
		UserSettings.sendSettingToServer(activity, "plan_suggest_frequency", 
				Integer.toString(frequency));
		UserSettings.suggestFrequency = PlanSuggestFrequency.getValues()[frequency];
		// From here on UserSettings.isSuggestionsConfigured reports true.
		UserSettings.markSuggestionsConfigured();
	}
	
	/**
	 * The period, given in UTC, is sent as given and kept in local time, as the server's value is
	 * read back in UserSettings.applyServerSettings.
	 */
	public static void setHideFbProfile(String hidePeriod)
	{
		UserSettings.sendSettingToServer(null, "hide_fb_profile", hidePeriod);
		UserSettings.hideFbProfile = DateUtils.utcToLocal(hidePeriod);
	}
		
	
	/**
	 * Writes the in-memory Facebook story flag and suggestion frequency index under the same keys
	 * SettingsFragment listens to.
	 */
	protected final void saveSettings()
	{
		SharedPreferences settings = 
				PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("fb_post_story", UserSettings.fbPostStory);
		// Stored as a 0-based index into the frequency values
		editor.putString("notifications_suggest", Integer.toString(UserSettings.suggestFrequency - 1));
		editor.commit();		
	}
	
	
	protected final void onSettingsSaveStart()
	{
	}

	protected final void onSettingsSaveEnd()
	{
	}
}
