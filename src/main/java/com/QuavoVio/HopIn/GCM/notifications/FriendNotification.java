/*
 * Handles friend events in four steps. readPayload maps the payload's "type" string to a
 * FriendAction constant and stores the sender in extras. prepare then writes request or accept
 * text, or cancels the earlier notification on a cancel. getContentIntent opens the sender's
 * profile, and prepare depends on friendAction and notificationId from readPayload, so it must run
 * after it.
 */
package com.QuavoVio.HopIn.GCM.notifications;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.QuavoVio.HopIn.GCM.GcmRegistration;
import com.QuavoVio.HopIn.Profile.SRUserProfile;
import com.QuavoVio.HopIn.R;
import com.QuavoVio.HopIn.Views.FriendStatusButton;
import static com.QuavoVio.HopIn.Views.FriendAction.*;

import org.json.JSONException;
import org.json.JSONObject;

public final class FriendNotification extends JsonNotification {
    private int friendAction;
    private String displayName;

    public FriendNotification(Context context, int type, JSONObject payload) {
        super(context,
                type,
                payload,
                110,
                R.drawable.ic_friend,
                "com.QuavoVio.HopIn.Friends");
    }

    @Override
	protected final void readPayload() throws JSONException {
		this.friendAction =
                FriendStatusButton.actionFromString(this.payload.getString("type"));

		// actionFromString signals an unknown type with -1; rethrowing it as JSONException sends
		// it down shouldShow's report-and-skip path like any malformed payload.
		if (this.friendAction == -1) {
			throw new JSONException("Error receiving friendType");
		}

        int userId = this.payload.getInt("user_id");

		// Build extras for intent
        this.extras.putInt("FriendAction", this.friendAction);
        // The sender's ID goes under the MyProfile key, not under UserId as in the chat and
        // comment notifications.
        this.extras.putInt("MyProfile", userId);
        this.displayName = this.payload.getString("displayName");

		// Offset 110 gives 117 for user 7, the same ID that a later CANCEL for that sender removes
		// in prepare.
		this.notificationId = userId + 110;

		sendSystemStatus();
	}

    @Override
	protected final void prepare() {
        this.title = this.displayName;

        switch (FriendStatusButton.normalizeAction(this.friendAction)) {
		case REQUEST:
            this.text = String.format(
					this.context.getString(R.string.notification_friend_request),
                    this.displayName);
			break;

		case ACCEPT:
            this.text = String.format(
					this.context.getString(R.string.notification_friend_accept),
                    this.displayName);
			break;

		case CANCEL:
			// On a cancel the title is set but the text is left unset, and the earlier
			// notification with the same userId + 110 ID is removed.
			GcmRegistration.cancelNotification(this.context, this.notificationId);
			break;

		default:
			break;
		}
	}

    @Override
	protected final boolean isEnabled() {
		if (!super.isEnabled()) {
			return false;
		}

		// Shown by default until notifications_friend is switched off.
		return this.prefs.getBoolean("notifications_friend", true);
	}

    @Override
	protected final PendingIntent getContentIntent() {
        Intent intent = new Intent(this.context, SRUserProfile.class);

		// Tell the profile screen how it was opened
        this.extras.putInt("user_profile_start_params",
                2);

		intent.putExtras(this.extras);

        return PendingIntent.getActivity(this.context, this.notificationId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
	}
}
