/*
 * Asks the server in the background to mark the message for userId as read. No dialog is shown,
 * and nothing is done with the outcome on the main thread.
 */
package com.QuavoVio.HopIn.Messages;

import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;

import com.QuavoVio.HopIn.Globals.GlobalFunctions;
import com.QuavoVio.HopIn.net.ServerApi;

public final class MarkMessageReadTask extends AsyncTask {

    private ServerApi api;
    private int userId;

    public MarkMessageReadTask(FragmentActivity activity, int userId) {

        this.userId = userId;

        api = new ServerApi(activity);
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * Exceptions are reported and turn into false, so a server error does not make the task fail.
     */
    private Boolean markReadInBackground() {

        Boolean wasRead = false;

        try {
            wasRead = api.markMessageRead(userId);
        }
        catch (Exception e) {
            GlobalFunctions.reportException(e);
        }

        return wasRead;
    }

    @Override
    protected final void onPostExecute(Object result) {
    }

    @Override
    protected final void onCancelled() {
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return markReadInBackground();
    }
}
