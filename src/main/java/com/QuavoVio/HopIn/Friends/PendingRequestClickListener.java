/*
 * Handles taps on the status button in pending-request rows. The adapter stores the row's user
 * object in the button's tag, so this listener reads the user directly and passes the button to
 * FriendActionsHelper; any failure is reported, not thrown.
 */
package com.QuavoVio.HopIn.Friends;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.QuavoVio.HopIn.Globals.GlobalFunctions;
import com.QuavoVio.HopIn.Profile.UserBasicDetails;
import com.QuavoVio.HopIn.Views.FriendStatusButton;

final class PendingRequestClickListener implements View.OnClickListener {

	private PendingRequestsAdapter adapter;

	PendingRequestClickListener(PendingRequestsAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {

		try {

			// The tag holds the user itself, not a position, so the lookup stays correct even
			// after rows are removed and positions shift.
			UserBasicDetails friend = (UserBasicDetails) v.getTag();

			FriendActionsHelper actionsHelper = new FriendActionsHelper(((FragmentActivity) adapter.context), friend);

			actionsHelper.onFriendButtonClick((FriendStatusButton) v);

		} catch (Exception e) {
			GlobalFunctions.reportException(e);
		}
	}
}
