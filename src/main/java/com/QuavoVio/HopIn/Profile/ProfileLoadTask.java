/*
 * Loads a user's comments in the background for a UserCommentsFragment. When the profile shown is
 * the logged-in user's, it reloads that user's profile first. The load succeeds when the comments
 * JSON comes back non-null; onPostExecute then parses and shows the comments and sets the comment
 * count. A failed load sets the count to 0.
 */
package com.QuavoVio.HopIn.Profile;

import android.os.AsyncTask;

import com.QuavoVio.HopIn.Globals.GlobalFunctions;

import org.json.JSONException;

public final class ProfileLoadTask extends AsyncTask<Object, Void, Boolean> {

    private UserCommentsFragment profile;

    public ProfileLoadTask(UserCommentsFragment profile) {
        super();

        this.profile = profile;
    }

    @Override
    protected final Boolean doInBackground(Object... params) {

        Boolean res = loadProfile();

        return res;
    }

    @Override
    protected final void onPostExecute(Boolean result) {

        if (result) {

            try {

                profile.parseComments();
                profile.showComments();
                // Skipped if parsing throws; the exception is reported and the count is left
                // unchanged.
                profile.profile.setCommentCount(profile.comments.length);

            } catch (JSONException e) {

                GlobalFunctions.reportException(e);
            }

        } else {

            profile.profile.setCommentCount(0);
        }
    }

    @Override
    protected final void onCancelled() {
    }

    private Boolean loadProfile() {

        Boolean hasProfile = false;

        try {

            // Also reload the logged user when showing their own profile
            if (UserProfileLoader.hasUser() &&
                    profile.userId == UserProfileLoader.getUser().getUserId()) {

                profile.loadUserProfile();

            }

            profile.commentsJson = profile.api.getComments(profile.userId);
            hasProfile = profile.commentsJson != null;

        } catch (Exception e) {

            // Any exception, including one from loadUserProfile, is reported and leaves hasProfile
            // false.
            GlobalFunctions.reportException(e);
        }

        return hasProfile;
    } // loadProfile()
}
