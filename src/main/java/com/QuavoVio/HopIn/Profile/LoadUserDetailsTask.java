/*
 * Loads, in the background, the mutual Facebook friends of the signed-in user and the shown
 * profile, with the profile's session dialog up meanwhile. The result array goes to
 * SRUserProfile.addMutualFriends, which fills the profile's mutualFriends list. The task then
 * shows that list or the no-friends state.
 */
package com.QuavoVio.HopIn.Profile;

import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.QuavoVio.HopIn.net.ServerApi;

import org.json.JSONArray;

public final class LoadUserDetailsTask extends AsyncTask<Void, Void, Boolean>
{
	private FragmentActivity activity;
	private SRUserProfile profile;
	private JSONArray result = null;
	
	public LoadUserDetailsTask(SRUserProfile photos)
	{
		this.profile = photos;
		this.activity = photos;
	}
	
	@Override
	protected final void onPreExecute()
	{
		super.onPreExecute();
		profile.session.show();
	}
	
	@Override
	protected final Boolean doInBackground(
			Void... notUsed)
	{
		ServerApi api = new ServerApi(activity);
		
		// Get mutual friends
		if(UserProfileLoader.hasUser() && profile.profileData != null)
			result = api.getMutualFacebookFriends(
					UserProfileLoader.getUser().getContactInfo(), 
					profile.profileData.getUserId());
		
		return (result != null);
	}
	
	@Override
	protected final void onPostExecute(
			Boolean success)
	{
		profile.session.dismiss();

		// Cleared first so old entries never survive. Every failure path below, including an empty
		// list, ends in showNoFriends.
		profile.mutualFriends.clear();
		
		if (success)
			if (SRUserProfile.addMutualFriends(profile, result))
			{
				if (profile.mutualFriends.size() > 0)
				{
					profile.emptyFriendsText.setVisibility(View.GONE);
					SRUserProfile.showMutualFriends(profile);
				}
				else
					profile.showNoFriends();
			}
			else
				profile.showNoFriends();
		else
			profile.showNoFriends();
	}
	
	@Override
	protected final void onCancelled()
	{
		profile.session.dismiss();
	}
}
