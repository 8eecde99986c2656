/*
 * Appends a pushed chat message to an open SRMessagesChat. It does so only once the chat's details
 * are loaded and only when the broadcast's "UserId" matches the other user; other broadcasts are
 * ignored.
 */
package com.QuavoVio.HopIn.Messages;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class NewChatMessageReceiver extends BroadcastReceiver {

    private SRMessagesChat chat;

    NewChatMessageReceiver(SRMessagesChat chat) {
        this.chat = chat;
    }

    public final void onReceive(Context context, Intent intent) {

        int userId = intent.getIntExtra("UserId", -1);

        if ((chat.messageDetails != null) && (userId == chat.messageDetails.getUserId())) {

            ChatDetails details = intent.getParcelableExtra("NewMsgDetails");
            // The unparcelled message gets the other user's photo and the activity as its context
            // before it is added to the list.
            details.setOtherPhotoUrl(chat.messageDetails.getPhoto());
            details.reattachContext(chat);

            chat.chatItems.add(details);
            chat.refreshList();
        }
    }
}
