/*
 * Searches for users matching the activity's current query in the background. On success it
 * replaces the activity's friends list with the results and refreshes the view. The progress
 * session is shown before the request and dismissed when it returns, whether or not it succeeded.
 */
package com.QuavoVio.HopIn.Friends;

import android.os.AsyncTask;

import com.QuavoVio.HopIn.Globals.GlobalFunctions;
import com.QuavoVio.HopIn.Profile.UserBasicDetails;

import org.json.JSONArray;
import org.json.JSONException;

public final class FindNewFriendsTask extends AsyncTask<Object, Void, Boolean> {

	private SRFindNewFriends friendsActivity;

	private JSONArray result;

	public FindNewFriendsTask(SRFindNewFriends friendsActivity) {
		this.friendsActivity = friendsActivity;
	}

	@Override
	protected Boolean doInBackground(Object... params) {

		result = friendsActivity.api.searchFriends(friendsActivity.query);
		// A null result counts as failure; the list is then left unchanged and no message is
		// shown.
		return (result != null);
	}

	@Override
	protected void onPostExecute(Boolean success) {

		friendsActivity.session.dismiss();

		if (success) {

			try {
				// The old results are cleared only once new ones have arrived, so a failed search
				// leaves them in place.
				friendsActivity.friends.clear();

				for (int i = 0; i < result.length(); i++) {
					friendsActivity.friends.add(new UserBasicDetails(result.getJSONObject(i), i, friendsActivity));
				}

				friendsActivity.refreshList();

			} catch (JSONException error) {
				GlobalFunctions.reportException(error);
			}
		}

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		friendsActivity.session.show();
	}
}
