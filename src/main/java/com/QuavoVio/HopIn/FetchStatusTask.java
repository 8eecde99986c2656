/*
 * Fetches badge status from the server off the main thread and feeds it into BadgeCounts. The
 * constructor registers the activity as BadgeCounts.listener and throws if it does not implement
 * ActivityCallbacks. onPostExecute runs on the main thread: the flag clears and the callback fires
 * only after a successful parse, otherwise the flag stays set and the next refresh retries.
 */
package com.QuavoVio.HopIn;

import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;

import com.QuavoVio.HopIn.net.ServerApi;

import org.json.JSONObject;

final class FetchStatusTask extends AsyncTask<Void, Void, Boolean> {
    private FragmentActivity activity;

    public FetchStatusTask(FragmentActivity activity) {
        this.activity = activity;

        try {
            BadgeCounts.listener = (ActivityCallbacks) this.activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(this.activity.toString()
                    + " must implement SystemStatusListener");
        }
    }

    @Override
    protected final Boolean doInBackground(Void... params) {
        boolean success = false;
        ServerApi api = new ServerApi(this.activity);
        JSONObject response = api.getStatus();
        success = BadgeCounts.updateFromJson(response);
        return success;
    }

    @Override
    protected final void onPostExecute(Boolean success) {
        if (success) {
            BadgeCounts.refreshNeeded = false;
            BadgeCounts.listener.onStatusUpdated();
        }
    }
}
