package com.QuavoVio.HopIn.Friends;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Refreshes the list when the activity has handled the received intent
 */
final class ActivityRefreshReceiver extends BroadcastReceiver {

	private SRFriendsBaseActivity activity;

	ActivityRefreshReceiver(SRFriendsBaseActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		// Redraws only when handleFriendIntent returns true. Other intents leave the list as it
		// is.
		if (activity.handleFriendIntent(intent)) {
			activity.refreshList();
		}
	}
}
