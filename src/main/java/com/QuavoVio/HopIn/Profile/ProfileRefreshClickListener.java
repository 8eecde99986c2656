/*
 * Reloads the shown profile through SRUserProfile.reloadProfile each time the bound view is
 * clicked.
 */
package com.QuavoVio.HopIn.Profile;

import android.view.View;

final class ProfileRefreshClickListener implements View.OnClickListener
{
	private SRUserProfile profile;
	
	ProfileRefreshClickListener(SRUserProfile profile)
	{
		this.profile = profile;
	}

	@Override
	public final void onClick(View v) 
	{
		profile.reloadProfile();
	}
}
