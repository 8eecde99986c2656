/*
 * Sends one chat message to the other user of an SRMessagesChat. A placeholder row with id -1 and
 * the sending text is appended at once. When the server replies, the placeholder is replaced by a
 * row built from the returned JSON and marked as sent by this user and read; if there is no reply,
 * the placeholder's created text is set to the failed string instead. The send button is
 * re-enabled when the task finishes or is cancelled.
 */
package com.QuavoVio.HopIn.Messages;

import android.os.AsyncTask;

import com.QuavoVio.HopIn.Globals.GlobalFunctions;
import com.QuavoVio.HopIn.R;

import org.json.JSONObject;

public final class SendMessageTask extends AsyncTask {

    private SRMessagesChat chat;
    private String text;

    public SendMessageTask(SRMessagesChat chat, String message) {

        this.chat = chat;
        text = message;
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();

        ChatDetails details = new ChatDetails(chat, -1, text,
                chat.getString(R.string.common_sending), true);

        chat.chatItems.add(details);
        chat.refreshList();
    }

    private JSONObject sendInBackground() {

        JSONObject sentJson = null;

        try {
            // Any exception is reported and yields null, which onPostExecute treats as a failed
            // send.
            sentJson = chat.api.sendMessage(chat.messageDetails.getUserId(), text);
        }
        catch (Exception ex) {
            GlobalFunctions.reportException(ex);
        }

        return sentJson;
    }

    @Override
    protected final void onPostExecute(Object result) {
        JSONObject sentJson = (JSONObject) result;
        ChatDetails details;

        if (sentJson != null) {
            String photo = chat.messageDetails.getPhoto();
            chat.messageDetails.getDisplayName();
            details = new ChatDetails(sentJson, chat, photo);
            details.markSentByMe();
            details.markRead();

            // The last item is taken to be the placeholder added in onPreExecute.
            chat.chatItems.remove(chat.chatItems.size() - 1);
            chat.chatItems.add(details);
            chat.refreshList();
        } else {
            chat.chatItems.get(chat.chatItems.size() - 1).setCreated(chat.getString(R.string.common_failed));
            chat.refreshList();
        }

        chat.resetSendState();
    }

    @Override
    protected final void onCancelled() {
        chat.resetSendState();
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return sendInBackground();
    }
}
