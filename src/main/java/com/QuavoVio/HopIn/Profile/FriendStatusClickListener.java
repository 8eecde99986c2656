/*
 * Forwards clicks to the profile screen's friend-action helper, casting the clicked view to
 * FriendStatusButton, so it must only be set on such buttons.
 */
package com.QuavoVio.HopIn.Profile;

import android.view.View;

import com.QuavoVio.HopIn.Views.FriendStatusButton;

final class FriendStatusClickListener implements View.OnClickListener
{
	private SRUserProfile profile;
	
	FriendStatusClickListener(SRUserProfile profile)
	{
		this.profile = profile;
	}

	@Override
	public final void onClick(View v) 
	{	
		profile.friendActionsHelper.onFriendButtonClick((FriendStatusButton) v);
	}	
}
