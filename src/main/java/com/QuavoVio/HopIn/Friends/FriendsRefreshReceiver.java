package com.QuavoVio.HopIn.Friends;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reloads the friends list whenever a broadcast is received
 */
final class FriendsRefreshReceiver extends BroadcastReceiver {

	private SRFriends activity;

	FriendsRefreshReceiver(SRFriends activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Every broadcast triggers a full reload. The intent's contents are not read.
		activity.loadFriends();
	}
};
