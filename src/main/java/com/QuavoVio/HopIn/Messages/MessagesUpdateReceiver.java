/*
 * Broadcast receiver bound to an SRMessages screen; it passes the intent's "UserId" extra, or -1
 * when the extra is absent, to updateMessage.
 */
package com.QuavoVio.HopIn.Messages;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class MessagesUpdateReceiver extends BroadcastReceiver {

    private SRMessages messages;

    MessagesUpdateReceiver(SRMessages messages) {
        this.messages = messages;
    }

    public final void onReceive(Context context, Intent intent) {
        int userId = intent.getIntExtra("UserId", -1);
        messages.updateMessage(userId);
    }
}
