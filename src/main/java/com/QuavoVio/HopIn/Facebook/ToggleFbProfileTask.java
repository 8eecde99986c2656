/*
 * Changes the Facebook profile visibility on the server off the main thread and reports the
 * outcome back on it. The target state is fixed in the constructor as the opposite of the owner's
 * current visibility. On success the owner's listener receives that state and an analytics event
 * is tracked; on failure only an error toast shows.
 */
package com.QuavoVio.HopIn.Facebook;

import android.os.AsyncTask;
import android.widget.Toast;

import com.QuavoVio.HopIn.R;
import com.QuavoVio.HopIn.analytics.AnalyticsEvent;
import com.QuavoVio.HopIn.analytics.TrackRequest;
import com.QuavoVio.HopIn.net.ServerApi;

final class ToggleFbProfileTask extends AsyncTask<Void, Void, Boolean> {
	private FacebookProfileController owner;
	private boolean showProfile;
	
	ToggleFbProfileTask(FacebookProfileController owner) {
		super();
		
		this.owner = owner;
		showProfile = !owner.profile.isFacebookShown();		
	}

	@Override
	protected final Boolean doInBackground(Void... params) {
		return new ServerApi(owner.activity).updateFacebookVisibility(showProfile);
	}

	@Override
	protected final void onPostExecute(Boolean success) {
		// The profile object itself is not updated here; the listener receives the new value.
		if (success) {
			if (showProfile) {
   				Toast.makeText(owner.activity, R.string.fb_profile_show_success, Toast.LENGTH_LONG).show();
   				owner.listener.onFbProfileVisibilityChanged(showProfile);
   				owner.activity.getDataManager().track(new TrackRequest(AnalyticsEvent.fb_show));
   			} else {
   				Toast.makeText(owner.activity, R.string.fb_profile_hide_success, Toast.LENGTH_LONG).show();
   				owner.listener.onFbProfileVisibilityChanged(showProfile);
   				owner.activity.getDataManager().track(new TrackRequest(AnalyticsEvent.fb_hide));
   			}
   		} else {
   			Toast.makeText(owner.activity, R.string.fb_profile_show_error, Toast.LENGTH_SHORT).show();
   		}		
	}	
}
