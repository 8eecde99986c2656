package com.QuavoVio.HopIn.Settings;

import android.os.AsyncTask;

import org.json.JSONObject;

//	Asynchronous task to save selected settings on server (by name)
public final class SaveSettingsTask extends AsyncTask<String, JSONObject, JSONObject> 
{
	@Override
	protected final JSONObject doInBackground(String... params) {
		// params are name, value. The network call runs off the main thread.
		return UserSettings.requestHelper.setSetting(params[0],params[1]);
	}

	/**
	 * The server response is not used.
	 */
	@Override
	protected final void onPostExecute(JSONObject result)
	{
	}
	
	
	@Override
	protected final void onCancelled()
	{
	}
}
