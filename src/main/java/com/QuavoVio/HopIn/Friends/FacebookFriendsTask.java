/*
 * Fetches the current user's friends who are on the app, using the Facebook token kept as the
 * user's contact info, and fills the activity's friends list. onPreExecute shows the activity's
 * progress session and doInBackground makes the request. onPostExecute parses the "hopin" array
 * into users, sorts them by name, shows the list, dismisses the session and shows an error toast
 * if anything failed. The constructor gives the activity a new empty list, so each run starts with
 * no friends.
 */
package com.QuavoVio.HopIn.Friends;

import android.os.AsyncTask;
import android.widget.Toast;

import com.QuavoVio.HopIn.Globals.GlobalFunctions;
import com.QuavoVio.HopIn.Profile.UserBasicDetails;
import com.QuavoVio.HopIn.Profile.UserProfileLoader;
import com.QuavoVio.HopIn.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class FacebookFriendsTask extends AsyncTask<Object, Void, Boolean> {

	private SRFriendsFacebook friendsActivity;

	private JSONObject response;

	public FacebookFriendsTask(SRFriendsFacebook activity) {
		friendsActivity = activity;
		friendsActivity.friends = new ArrayList<UserBasicDetails>();
		friendsActivity.friends.clear();
	}

	@Override
	protected Boolean doInBackground(Object... params) {

		boolean success = false;
		String facebookToken = null;

		// Without a loaded user or a non-empty Facebook token (kept as the user's contact info),
		// no request is made and the task reports failure, which shows the error toast.
		if (UserProfileLoader.hasUser()) {
			facebookToken = UserProfileLoader.getUser().getContactInfo();
		}

		if (GlobalFunctions.isNotEmptyString(facebookToken)) {

			response = friendsActivity.requestHelper.getFacebookFriends(facebookToken);
			// A null response counts as failure. The response is kept in a field so onPostExecute
			// can parse it on the UI thread.
			success = (response != null);
		}

		return success;
	}

	@Override
	protected void onPostExecute(Boolean success) {

		Boolean errorProcessing = false;

		if (success.booleanValue()) {

			try {

				JSONArray friends = response.getJSONArray("hopin");
				// friendCount is taken from the array length before the loop, so it holds the
				// server's count even if a later entry fails to parse.
				friendsActivity.friendCount = friends.length();

				if (friendsActivity.friendCount > 0) {

					for (int i = 0; i < friendsActivity.friendCount; i++) {
						JSONObject match = friends.getJSONObject(i);
						friendsActivity.friends.add(new UserBasicDetails(match, i, friendsActivity));
					}

					GlobalFunctions.sortUsersByName(friendsActivity.friends);
				}

			} catch (Exception error) {
				errorProcessing = true;
				GlobalFunctions.reportException(error);
			}
		}

		// Refresh the list whether or not loading succeeded
		friendsActivity.showFriendsList();

		friendsActivity.session.dismiss();

		// Shown when either the request or the parsing failed, after the list has been shown and
		// the session dismissed.
		if (!success || errorProcessing) {
			Toast.makeText(friendsActivity.getApplicationContext(),
			        friendsActivity.getString(R.string.fb_friends_list_error), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		friendsActivity.session.show();
	}

	@Override
	protected void onCancelled() {
		// A cancelled task never reaches onPostExecute, so the progress session has to be
		// dismissed here.
		friendsActivity.session.dismiss();
	}
}
