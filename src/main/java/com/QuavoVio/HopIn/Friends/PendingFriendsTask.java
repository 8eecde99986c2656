/*
 * Loads the pending friend requests for an SRFriendsPending screen off the UI thread and fills
 * that screen's friends list with them. The constructor clears the list and onPreExecute shows the
 * screen's session. doInBackground asks the screen's api for the JSON array. onPostExecute
 * rebuilds the list from it, asks the screen to refresh, and dismisses the session, which
 * onCancelled also does.
 */
package com.QuavoVio.HopIn.Friends;

import android.os.AsyncTask;

import com.QuavoVio.HopIn.Globals.GlobalFunctions;
import com.QuavoVio.HopIn.Profile.UserBasicDetails;

import org.json.JSONArray;
import org.json.JSONException;

public final class PendingFriendsTask extends AsyncTask<Void, Void, Boolean>
{

	private JSONArray friendsJson;
	private SRFriendsPending activity;

	@Override
	protected final Boolean doInBackground(Void... params)
	{
		friendsJson = activity.api.getPendingFriends();
		// A null array counts as failure; the list then stays as the constructor cleared it, and
		// onPostExecute only dismisses the session.
		return friendsJson != null;
	}

	@Override
	protected final void onPostExecute(Boolean result)
	{
		if(result)
		{
			try
			{
				// Another load may have filled the list since this one cleared it.
				activity.friends.clear();
				for(int index = 0; index < friendsJson.length(); index++)
				{
					// Each JSON object becomes one UserBasicDetails, with its index in the array
					// and the screen passed along.
					activity.friends.add(new UserBasicDetails(friendsJson.getJSONObject(index), index, activity));
				}
				activity.refreshList();
			} catch(JSONException e)
			{
				GlobalFunctions.reportException(e);
			}
		}
		// This runs whether the load succeeded, failed or hit a JSON error, so the session never
		// stays open after the task ends.
		activity.session.dismiss();
	}

	public PendingFriendsTask(SRFriendsPending context)
	{
		super();
		activity = context;
		// The list is cleared at once on the calling thread, before execute, so the screen holds
		// no old requests while the load runs.
		activity.friends.clear();
	}

	@Override
	protected final void onPreExecute()
	{
		super.onPreExecute();
		activity.session.show();
	}

	@Override
	protected final void onCancelled()
	{
		activity.session.dismiss();
	}
}
