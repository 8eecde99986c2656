/*
 * Loads the message list of an SRMessages screen. The JSON comes from messages.helper on the
 * background thread into messages.jsonMessages, and then initFromJson and setupAdapter build the
 * list on the main thread. The showProgress flag decides whether the session dialog is shown, and
 * the same flag guards each dismiss, so a dialog that was never shown is not dismissed.
 */
package com.QuavoVio.HopIn.Messages;

import android.os.AsyncTask;
import android.widget.Toast;

import com.QuavoVio.HopIn.Globals.GlobalFunctions;
import com.QuavoVio.HopIn.R;

public final class LoadMessagesTask extends AsyncTask {

    private boolean showProgress;
    private SRMessages messages;

    public LoadMessagesTask(SRMessages messages, boolean showProgress) {

        this.messages = messages;
        this.showProgress = showProgress;
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();

        if (showProgress)
            messages.session.show();
    }

    private Boolean loadInBackground() {

        boolean loaded = false;

        try {

            messages.jsonMessages = messages.helper.getMessages();
            // A null result counts as failure and leads to the get_msgs_error toast.
            loaded = (messages.jsonMessages != null);
        }
        catch (Exception e) {
            GlobalFunctions.reportException(e);
        }

        return loaded;
    }

    @Override
    protected final void onPostExecute(Object result) {
        boolean loaded = (Boolean) result;

        if (loaded)
            try {

                messages.initFromJson();
                messages.setupAdapter();
            }
            catch (Exception ex) {
                GlobalFunctions.reportException(ex);
            }
        else
            Toast.makeText(messages, R.string.get_msgs_error, Toast.LENGTH_SHORT).show();

        if (showProgress)
            messages.session.dismiss();
    }

    @Override
    protected final void onCancelled() {
        if (showProgress)
            messages.session.dismiss();
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return loadInBackground();
    }
}
