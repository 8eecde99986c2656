/*
 * Fetches the user's settings from the server in the background while a loading dialog is shown.
 * It then caches them through ServerApi and copies them into SRBaseActivity.userSettingsJson.
 * LoginSession.sessionActive is raised for the duration of the fetch.
 */
package com.QuavoVio.HopIn.Login;

import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;

import com.QuavoVio.HopIn.Base.SRBaseActivity;
import com.QuavoVio.HopIn.Globals.GlobalFunctions;
import com.QuavoVio.HopIn.Globals.LoadingDialog;
import com.QuavoVio.HopIn.net.ServerApi;

import org.json.JSONObject;

final class LoadSettingsTask extends AsyncTask<Void, Void, Boolean>
{
    private ServerApi userSettingsApi;
    private JSONObject settings;
    private LoadingDialog loadingIndicator;
    private FragmentActivity activity;

    @Override
    protected final Boolean doInBackground(final Void... params)
    {
        // Set on the background thread before the request; onPostExecute clears it once the result
        // has been handled.
        LoginSession.sessionActive = true;

        settings = userSettingsApi.getSettings();

        return (settings != null);
    }

    @Override
    protected final void onPostExecute(final Boolean result)
    {
        loadingIndicator.dismiss();

        if (result)
        {
            // userSettingsJson is updated only when caching succeeds, so a failed cache leaves the
            // previous value in place.
            if (ServerApi.cacheUserSettings(activity, settings))
                SRBaseActivity.userSettingsJson = settings.toString();
        }
        else
        {
            // A null response is only logged and reported, so any previously cached settings stay
            // as they were.
            GlobalFunctions.logAndReport("SR LoginHelper", "Error getting user settings");
        }

        LoginSession.sessionActive = false;
    }

    public LoadSettingsTask(FragmentActivity activity)
    {
        this.activity = activity;
        userSettingsApi = new ServerApi(activity);
        loadingIndicator = new LoadingDialog(activity);
    }

    @Override
    protected final void onPreExecute()
    {
        super.onPreExecute();
        loadingIndicator.show();
    }

    @Override
    protected final void onCancelled()
    {
        loadingIndicator.dismiss();
    }
}
