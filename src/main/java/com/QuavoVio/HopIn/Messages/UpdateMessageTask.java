/*
 * Refreshes one entry of an SRMessages list. It fetches the message by messageId in the
 * background, then removes the old row at position and inserts the new one at the top, so the
 * updated conversation moves to the first place.
 */
package com.QuavoVio.HopIn.Messages;

import android.os.AsyncTask;

import com.QuavoVio.HopIn.Globals.GlobalFunctions;

import org.json.JSONObject;

public final class UpdateMessageTask extends AsyncTask {

    private int messageId;
    private int position;

    private SRMessages messages;

    public UpdateMessageTask(SRMessages messages, int pos, int message) {

        this.messages = messages;
        position = pos;
        messageId = message;
    }

    private JSONObject fetchInBackground() {

        JSONObject messageJson = null;

        try {
            messageJson = messages.helper.getMessage(messageId);
        }
        catch (Exception e) {
            GlobalFunctions.reportException(e);
        }

        return messageJson;
    }

    @Override
    protected final void onPostExecute(Object result) {
        JSONObject messageJson = (JSONObject) result;

        if (messageJson != null) {

            // A position of -1 means there is no old row to remove, so the message is only added
            // at index 0.
            if (position != -1)
                messages.messages.remove(position);

            messages.messages.add(0, new MessagesDetails(messageJson, messages));
            messages.adapter.notifyDataSetChanged();
        }
        else
            GlobalFunctions.logAndReport("SRMessages", "Unable to update the messages list");
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return fetchInBackground();
    }
}
