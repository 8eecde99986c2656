/*
 * Opens the shown user's own friend list when one was loaded, or else the mutual-friend list when
 * it is non-empty; otherwise the click does nothing.
 */
package com.QuavoVio.HopIn.Profile;

import android.view.View;

final class ProfileClickListener implements View.OnClickListener
{
	private SRUserProfile profile;
	
	ProfileClickListener(SRUserProfile profile)
	{
		this.profile = profile;
	}
	
	@Override
	public final void onClick(View v) 
	{
		if (profile.profileData.hasFriends())
			SRUserProfile.openUserFriends(profile);
		else if (profile.mutualFriends.size() > 0)
			SRUserProfile.openMutualFriends(profile);
	}
}
