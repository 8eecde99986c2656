/*
 * Shows the preferences defined in R.xml.preferences and keeps the server and UserSettings in step
 * with them. While the fragment is resumed it listens to its SharedPreferences: a changed Facebook
 * story flag is sent and cached, and a changed suggestion index goes through
 * SettingsActivity.applySuggestFrequency. The reset_showcase entry, wired up in onResume, wipes
 * the verification_info preferences file. Listening stops in onPause, so edits made while paused
 * are not forwarded.
 */
package com.QuavoVio.HopIn.Settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.QuavoVio.HopIn.Base.SRApplication;
import com.QuavoVio.HopIn.Globals.GlobalFunctions;
import com.QuavoVio.HopIn.R;

public final class SettingsFragment extends PreferenceFragment 
implements 	SharedPreferences.OnSharedPreferenceChangeListener,
			Preference.OnPreferenceClickListener{

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.addPreferencesFromResource(R.xml.preferences);
	}

	
	//	Listen for preferences changes
	@Override
	public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
	{
		
		
		if (key.equals("fb_post_story"))
		{
			boolean p;
			p = sharedPreferences.getBoolean(key, false);
			// Sent before the cached field is updated; the cast needs the host activity to be a
			// FragmentActivity, or it throws ClassCastException.
			UserSettings.sendSettingToServer((FragmentActivity) getActivity(), key, GlobalFunctions.boolToFlag(p));
			UserSettings.fbPostStory = p;
		}
		
		else if(key.equals("notifications_suggest"))
		{
			// The list preference stores the index as a string; if absent it defaults to
			// DEFAULT_FREQUENCY - 1 = 1, and a non-numeric string throws NumberFormatException.
			int value = Integer.parseInt(sharedPreferences
					.getString(key, Integer.toString(PlanSuggestFrequency.DEFAULT_FREQUENCY - 1)));

			SettingsActivity.applySuggestFrequency((FragmentActivity) getActivity(), value);
		}
		
	}
	
	
	@Override
	public final boolean onPreferenceClick(Preference preference)
	{
		if (preference.getKey().equals("reset_showcase"))
		{
			/* Reset Showcase flags to show them again next time */
			Context context = SRApplication.appContext;
			SharedPreferences.Editor editor =
					context.getSharedPreferences("verification_info", Context.MODE_PRIVATE).edit();
		    // clear then commit empties every key in that file synchronously, before the
		    // confirmation toast.
		    editor.clear().commit();
		    Toast.makeText(getActivity(), R.string.showcase_pref_success, Toast.LENGTH_LONG).show();
		    // true marks the click as handled; other keys return false so default handling runs.
		    return true;
		}
		
		return false;
	}
	
	
	@Override
	public final void onPause()
	{
		super.onPause();
		SharedPreferences sharedPreferences =
				getPreferenceManager().getSharedPreferences();
		// Paired with the registration in onResume, so the listener is held only while the
		// fragment is in the foreground.
		sharedPreferences.unregisterOnSharedPreferenceChangeListener(this);
	}
	
	
	@Override
	public final void onResume()
	{
		super.onResume();
		SharedPreferences sharedPreferences = getPreferenceManager().getSharedPreferences();
		sharedPreferences.registerOnSharedPreferenceChangeListener(this);
		
		// Reset showcase button
		Preference button = this.findPreference("reset_showcase");
		// findPreference returns null when the key is missing from the XML; the resulting
		// NullPointerException is caught and reported rather than ending the screen.
		try
		{
			button.setOnPreferenceClickListener(this);
		}
		catch (Exception ex)
		{
			GlobalFunctions.reportException(ex);
		}
	}
}
