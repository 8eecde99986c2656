/*
 * Builds a notification for another user's comment, titled with the commenter's name and showing
 * the comment text. Tapping it opens that user's SRUserProfile. readPayload fills the fields and
 * extras that prepare and getContentIntent read later, so it must run first.
 */
package com.QuavoVio.HopIn.GCM.notifications;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.QuavoVio.HopIn.Profile.SRUserProfile;
import com.QuavoVio.HopIn.R;

import org.json.JSONException;
import org.json.JSONObject;

public final class CommentNotification extends JsonNotification {
    private String displayName;
    private String comment;

    public CommentNotification(Context context, int type, JSONObject payload) {
        super(context,
                type,
                payload,
                100,
                R.drawable.rating_half_important,
                "");
    }

    @Override
	protected final void readPayload() throws JSONException {
        // A missing user_id, displayName or comment throws, and shouldShow then drops the
        // notification.
        int userId = this.payload.getInt("user_id");
        this.displayName = this.payload.getString("displayName");
        this.comment = this.payload.getString("comment");

		// Build extras for intent
        this.extras.putInt("UserId", userId);
        this.extras.putString("DisplayName", this.displayName);
        this.extras.putString("Comment", this.comment);

		// Build the unique ID of the notification
		this.notificationId = userId + 100;
	}

    @Override
	protected final void prepare() {
        // Finish building the notification
        this.title = this.displayName;
        this.text = this.comment;
    }

    @Override
	protected final boolean isEnabled() {
		if (!super.isEnabled()) {
			return false;
		}

		// Shown by default until notifications_comment is switched off.
		return this.prefs.getBoolean("notifications_comment", true);
	}

    @Override
	protected final PendingIntent getContentIntent() {
        Intent intent = new Intent(this.context, SRUserProfile.class);

		// Tell the profile screen how it was opened
        this.extras.putInt("user_profile_start_params",
                1);

		// The value here is 1, while FriendNotification sends 2 under the same key. It must be put
		// before putExtras copies the bundle's current contents into the intent.
		intent.putExtras(this.extras);

        // The request code is userId + 100, for example 107 for user 7.
        return PendingIntent.getActivity(this.context, this.notificationId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
	}
}
