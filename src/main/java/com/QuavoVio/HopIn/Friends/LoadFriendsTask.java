/*
 * Loads the friends of the activity's friendsOfUserId through its api and shows them sorted by
 * name. The constructor clears the activity's list straight away, and the progress session is
 * shown before the request. onPostExecute rebuilds and refreshes the list, shows a toast when the
 * request failed or the list ended up empty, and dismisses the session.
 */
package com.QuavoVio.HopIn.Friends;

import android.os.AsyncTask;
import android.widget.Toast;

import com.QuavoVio.HopIn.Globals.GlobalFunctions;
import com.QuavoVio.HopIn.Profile.UserBasicDetails;
import com.QuavoVio.HopIn.R;

import org.json.JSONArray;
import org.json.JSONObject;

public final class LoadFriendsTask extends AsyncTask<Object, Void, Boolean> {

	private SRFriends friendsActivity;

	private JSONArray result;

	public LoadFriendsTask(SRFriends friendsActivity) {
		this.friendsActivity = friendsActivity;
		this.friendsActivity.friends.clear();
	}

	@Override
	protected Boolean doInBackground(Object... params) {

		return fetchFriends();
	}

	/**
	 * Any exception from the request is reported and turned into failure, so an error reaches
	 * onPostExecute as false.
	 */
	private Boolean fetchFriends() {
		Boolean success = false;
		try {

			result = friendsActivity.api.getFriends(friendsActivity.friendsOfUserId);
			success = (result != null);

		} catch (Exception error) {
			GlobalFunctions.reportException(error);
		}

		return success;
	}

	@Override
	protected void onPostExecute(Boolean success) {

		if (success) {

			try {
				// Another load may have filled the list since this one cleared it.
				friendsActivity.friends.clear();

				for (int i = 0; i < result.length(); i++) {
					JSONObject match = result.getJSONObject(i);
					friendsActivity.friends.add(new UserBasicDetails(match, i, friendsActivity));
				}

				GlobalFunctions.sortUsersByName(friendsActivity.friends);

				friendsActivity.refreshList();

			} catch (Exception error) {
				GlobalFunctions.reportException(error);
			}
		}

		// The toast also covers a successful request that returned no friends, or a parse error
		// that left the list empty.
		if (friendsActivity.friends.size() <= 0 || !success) {
			Toast.makeText(friendsActivity.getApplicationContext(),
			        friendsActivity.getString(R.string.empty_friends_list), Toast.LENGTH_SHORT).show();
		}

		friendsActivity.session.dismiss();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		friendsActivity.session.show();
	}

	@Override
	protected void onCancelled() {
		// A cancelled task never reaches onPostExecute, so the progress session is dismissed here.
		friendsActivity.session.dismiss();
	}
}
