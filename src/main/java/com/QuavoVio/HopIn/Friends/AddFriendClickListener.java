/*
 * Turns a tap on an add-friends row's status button into a friend action. The adapter stores the
 * row position in the button's tag, and this listener uses it to fetch that user from the
 * adapter's filtered list before handing the button to FriendActionsHelper.
 */
package com.QuavoVio.HopIn.Friends;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.QuavoVio.HopIn.Globals.GlobalFunctions;
import com.QuavoVio.HopIn.Profile.UserBasicDetails;
import com.QuavoVio.HopIn.Views.FriendStatusButton;

final class AddFriendClickListener implements View.OnClickListener {

	private AddFriendsAdapter adapter;

	AddFriendClickListener(AddFriendsAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {

		try {

			// The tag is the position set by getView on the latest bind, so it indexes
			// filteredFriends, not the full list; any failure is reported rather than thrown.
			int position = (Integer) v.getTag();
			final UserBasicDetails friend = adapter.filteredFriends.get(position);
			FriendActionsHelper actionsHelper = new FriendActionsHelper(((FragmentActivity) adapter.context), friend);

			actionsHelper.onFriendButtonClick((FriendStatusButton) v);

		} catch (Exception e) {
			GlobalFunctions.reportException(e);
		}
	}
}
