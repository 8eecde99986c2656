/*
 * Loads the conversation with the other user of an SRMessagesChat and turns it into list rows. The
 * JSON array is fetched off the main thread into chat.chatJson. onPostExecute then appends one
 * ChatDetails per element, each carrying the other user's photo, to chat.chatItems and calls
 * setupAdapter. The activity's session dialog is shown before the load and dismissed after it, and
 * also on cancel.
 */
package com.QuavoVio.HopIn.Messages;

import android.os.AsyncTask;
import android.widget.Toast;

import com.QuavoVio.HopIn.Globals.GlobalFunctions;
import com.QuavoVio.HopIn.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class LoadChatTask extends AsyncTask {

    private SRMessagesChat chat;

    public LoadChatTask(SRMessagesChat chat) {
        this.chat = chat;
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        chat.session.show();
    }

    private Boolean loadChatInBackground() {

        boolean loaded = false;

        try {

            chat.chatJson = chat.api.getConversation(chat.messageDetails.getUserId());
            // A null array counts as a failure, so the get_chat_error toast is shown instead of an
            // empty list.
            loaded = (chat.chatJson != null);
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

                if (chat.chatJson != null) {

                    ArrayList<ChatDetails> items = chat.chatItems;

                    // Rows are appended to the existing list rather than replacing it. A
                    // JSONException partway through leaves the earlier rows added and skips
                    // setupAdapter.
                    for (int i = 0; i < chat.chatJson.length(); ++i) {

                        JSONObject json = chat.chatJson.getJSONObject(i);
                        String photo = chat.messageDetails.getPhoto();
                        chat.messageDetails.getDisplayName();
                        items.add(new ChatDetails(json, chat, photo));
                    }
                }

                chat.setupAdapter();
            }
            catch (JSONException ex) {
                GlobalFunctions.reportException(ex);
            }
        else
            Toast.makeText(chat, R.string.get_chat_error, Toast.LENGTH_SHORT).show();

        chat.session.dismiss();
    }

    @Override
    protected final void onCancelled() {
        chat.session.dismiss();
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return loadChatInBackground();
    }
}
