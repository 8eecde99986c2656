/*
 * Background task that asks the server to delete one message for a given user while a loading
 * dialog covers the activity. The dialog is shown in onPreExecute and dismissed in onPostExecute
 * or in onCancelled, so it closes however the task ends.
 */
package com.QuavoVio.HopIn.Messages;

import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;

import com.QuavoVio.HopIn.Globals.GlobalFunctions;
import com.QuavoVio.HopIn.Globals.LoadingDialog;
import com.QuavoVio.HopIn.net.ServerApi;

public final class DeleteMessageTask extends AsyncTask {

    private LoadingDialog progress;
    private ServerApi api;

    private int messageId;
    private int userId;

    public DeleteMessageTask(FragmentActivity activity, int messageId, int userId) {

        this.messageId = messageId;
        this.userId = userId;

        api = new ServerApi(activity);
        progress = new LoadingDialog(activity);
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        progress.show();
    }

    /**
     * Any exception from the server call is reported, and the task yields false instead of
     * failing.
     */
    private Boolean deleteInBackground() {

        Boolean deleted = false;

        try {
            deleted = api.deleteMessage(messageId, userId);
        }
        catch (Exception e) {
            GlobalFunctions.reportException(e);
        }

        return deleted;
    }

    @Override
    protected final void onPostExecute(Object result) {
        progress.dismiss();
    }

    @Override
    protected final void onCancelled() {
        progress.dismiss();
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return deleteInBackground();
    }
}
