/*
 * Applies friend-status changes delivered by broadcast to the matching users in the activity's
 * friends list. The intent carries a user id under "MyProfile" and a notification status under
 * "FriendAction". Both default to -1 when missing, and the broadcast is ignored unless isSetInt
 * accepts both and the list exists.
 */
package com.QuavoVio.HopIn.Friends;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.QuavoVio.HopIn.Globals.GlobalFunctions;
import com.QuavoVio.HopIn.Profile.UserBasicDetails;
import com.QuavoVio.HopIn.Views.FriendStatus;
import com.QuavoVio.HopIn.Views.FriendStatusButton;

final class FriendActionReceiver extends BroadcastReceiver {

	private SRFriendsFacebook activity;

	FriendActionReceiver(SRFriendsFacebook activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		int userId = intent.getIntExtra("MyProfile", -1);
		int status = intent.getIntExtra("FriendAction", -1);

		if (GlobalFunctions.isSetInt(userId) && GlobalFunctions.isSetInt(status) && activity.friends != null) {

			// Every user with that id is updated, not just the first, each through
			// FriendActionsHelper with no button, and the adapter, if any, redraws.
			for (UserBasicDetails friendDetails : activity.friends) {

				if (friendDetails.getUserId() == userId) {

					// The notification code is mapped to a FriendStatus by FriendStatusButton.
					FriendStatus friendStatus = FriendStatusButton.statusFromNotification(status);
					FriendActionsHelper actionsHelper = new FriendActionsHelper(activity, friendDetails);
					actionsHelper.updateFriendStatus(null, friendStatus);

					if (activity.adapter != null) {
						activity.adapter.notifyDataSetChanged();
					}
				}
			}
		}
	}
};
