package com.QuavoVio.HopIn.Settings;

import android.os.AsyncTask;

//	Asynchronous task to save selected settings on server (by name)
public final class SaveSettingsTask extends AsyncTask<String, Void, Boolean> 
{
	@Override
	protected final Boolean doInBackground(String... params) {
		// params are name, value. The network call runs off the main thread.
		return UserSettings.requestHelper.setSetting(params[0],params[1]);
	}

	/**
	 * The server response is not used.
	 */
	@Override
	protected final void onPostExecute(Boolean result)
	{
	}
	
	
	@Override
	protected final void onCancelled()
	{
	}
}
