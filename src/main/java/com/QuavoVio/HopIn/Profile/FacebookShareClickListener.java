/*
 * Click handler that, on each click, builds a Facebook controller from the profile screen and a
 * fresh summary of its shown user, then passes the click to it.
 */
package com.QuavoVio.HopIn.Profile;

import android.view.View;

import com.QuavoVio.HopIn.Facebook.FacebookProfileController;

final class FacebookShareClickListener implements View.OnClickListener
{
	private SRUserProfile profile;
	
	FacebookShareClickListener(SRUserProfile profile)
	{
		this.profile = profile;
	}
	
	@Override
	public final void onClick(View v)
	{
		FacebookProfileController fbController = new FacebookProfileController(
				profile, 
				profile.profileData.toBasicDetails());
		
		fbController.onFbButtonClick();
	}
}
