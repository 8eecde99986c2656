/*
 * Turns a chat-message payload into a notification that opens SRMessagesChat with the sender.
 * readPayload pulls the sender, text and timestamp, packs them into extras and derives the ID.
 * prepare, isEnabled and getContentIntent all read what it stored, so it must run before them.
 */
package com.QuavoVio.HopIn.GCM.notifications;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.QuavoVio.HopIn.Base.SRBaseActivity;
import com.QuavoVio.HopIn.Globals.DateUtils;
import com.QuavoVio.HopIn.Messages.ChatDetails;
import com.QuavoVio.HopIn.Messages.SRMessagesChat;
import com.QuavoVio.HopIn.R;

import org.json.JSONException;
import org.json.JSONObject;

public final class ChatNotification extends JsonNotification {
    private String displayName;
    private String message;

    public ChatNotification(Context context, int type, JSONObject payload) {
        super(context,
                type,
                payload,
                140,
                R.drawable.ic_chat_white_24dp,
                "com.QuavoVio.HopIn.Messaging");
    }

    @Override
	protected final void readPayload() throws JSONException {
        // A missing key or a value of the wrong type throws JSONException, which
        // JsonNotification.shouldShow reports before dropping the notification.
        int userId = this.payload.getInt("user_id");
        this.displayName = this.payload.getString("displayName");
        this.message = this.payload.getString("message");
        int messageId = this.payload.getInt("ID");
		String localDate =
                DateUtils.utcToLocal(this.payload.getString("created"));

		// Build extras for intent
        ChatDetails message =
				new ChatDetails(
						this.context,
						messageId,
                        this.message,
						localDate,
						false);

        // UserId drives both the ID below (user 7 gives 147) and the sender match in isEnabled.
        this.extras.putInt("UserId", userId);
        this.extras.putParcelable("NewMsgDetails", message);
        this.extras.putString("DisplayName", this.displayName);

		// Build the unique ID of the notification
		this.notificationId = userId + 140;

		// Reached only after every read above succeeded, since any failing get call throws first.
		sendSystemStatus();
	}

    @Override
	protected final void prepare() {
        this.title = this.displayName;
        this.text = this.message;
	}

    @Override
	protected final boolean isEnabled() {
        // No notification while the chat with this user is open
        if (SRBaseActivity.foreground &&
				SRBaseActivity.currentActivity instanceof SRMessagesChat &&
                ((SRMessagesChat) SRBaseActivity.currentActivity).getUserId() ==
                        this.extras.getInt("UserId")) {
			// The instanceof test short-circuits before the cast, so getUserId is called only on
			// an SRMessagesChat screen.
			return false;
		}

        if (!super.isEnabled()) {
			return false;
		}

		// Shown by default until notifications_new_message is switched off.
		return this.prefs.getBoolean("notifications_new_message", true);
	}

    @Override
	protected final PendingIntent getContentIntent() {
        Intent intent = new Intent(this.context, SRMessagesChat.class);
        intent.putExtras(this.extras);

        // The request code is the per-sender ID, so with FLAG_UPDATE_CURRENT a later message from
        // the same user refreshes that sender's PendingIntent extras.
        return PendingIntent.getActivity(this.context, this.notificationId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
	}
}
