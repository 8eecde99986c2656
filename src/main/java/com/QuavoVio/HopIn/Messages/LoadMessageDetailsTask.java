/*
 * Fetches the details of the conversation with chat.userId. On success it stores them as
 * chat.messageDetails, updates the title and starts LoadChatTask, so the chat load always follows
 * this one. The session dialog is dismissed before any of that happens.
 */
package com.QuavoVio.HopIn.Messages;

import android.os.AsyncTask;

import com.QuavoVio.HopIn.Globals.GlobalFunctions;

import org.json.JSONObject;

public final class LoadMessageDetailsTask extends AsyncTask {

    private SRMessagesChat chat;
    private JSONObject messageJson;

    public LoadMessageDetailsTask(SRMessagesChat chat) {

        this.chat = chat;
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        chat.session.show();
    }

    private Boolean loadDetailsInBackground() {

        boolean loaded = false;

        try {

            messageJson = chat.api.getMessage(chat.userId);
            loaded = (messageJson != null);
        }
        catch (Exception e) {
            GlobalFunctions.reportException(e);
        }

        return loaded;
    }

    @Override
    protected final void onPostExecute(Object result) {
        boolean loaded = (Boolean) result;

        chat.session.dismiss();

        // On failure only the dialog is closed: no message is shown and the chat is not loaded.
        if (loaded) {

            chat.messageDetails = new MessagesDetails(messageJson, chat);
            chat.showTitle();
            chat.loadChat();
        }
    }

    @Override
    protected final void onCancelled() {
        chat.session.dismiss();
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return loadDetailsInBackground();
    }
}
