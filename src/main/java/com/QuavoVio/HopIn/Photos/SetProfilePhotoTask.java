/*
 * Sets a photo as the user's profile photo through the server API in the background, then updates
 * the UI from the result. On success it shows a toast and updates the cached user's photo URL.
 * With finishAfter it then notifies and finishes the activity; otherwise it refreshes the grid
 * adapter. On failure it shows the error and, with finishAfter, finishes with RESULT_CANCELED.
 */
package com.QuavoVio.HopIn.Photos;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.QuavoVio.HopIn.Profile.UserProfileLoader;
import com.QuavoVio.HopIn.R;
import com.QuavoVio.HopIn.adapters.PhotoGridAdapter;
import com.QuavoVio.HopIn.exceptions.api.PhotoNotYourPhotoException;
import com.QuavoVio.HopIn.net.ServerApi;

public final class SetProfilePhotoTask extends AsyncTask<Object, Object, Boolean> {
    
    private PhotoDetails details;
    private FragmentActivity activity;
    private String errorMessage;
    private PhotoGridAdapter listAdapter;
    private boolean finishAfter;
    
    /**
     * With finishAfter, the activity must be a UserPhotos because success casts it; listAdapter
     * may be null when there is no grid to refresh.
     */
    public SetProfilePhotoTask(PhotoDetails details, FragmentActivity activity, PhotoGridAdapter listAdapter, boolean finishAfter) {
        this.details = details;
        this.activity = activity;
        this.listAdapter = listAdapter;
        this.finishAfter = finishAfter;
        // Default error text, overwritten with the exception's message when the server rejects a
        // photo that isn't the user's.
        this.errorMessage = this.activity.getString(R.string.photo_profile_set_error);
    }
    
    @Override
    protected final Boolean doInBackground(Object[] params) {
        return uploadProfilePhoto();
    }
    
    @Override
    protected final void onPostExecute(Boolean result) {
        if (result) {
            Toast.makeText(activity, activity.getString(R.string.photo_profile_set_success), Toast.LENGTH_SHORT).show();    
            // The cached profile is changed only when a user is loaded.
            if (UserProfileLoader.hasUser()) {
                UserProfileLoader.getUser().setPhotoUrl(details.url); 
            }

            if (finishAfter) {
                ((UserPhotos) activity).onPhotoSet();
                activity.finish();
            }
            else if (listAdapter != null) {
                // Clears the grid's profile badge state and then redraws the grid.
                listAdapter.getPhotoLoader().clearProfileBadge();
                listAdapter.notifyDataSetChanged();
            }
        }
        else {
            Toast.makeText(activity, errorMessage, Toast.LENGTH_LONG).show();
            
            if (finishAfter) {
                // An empty result intent is sent with RESULT_CANCELED so the calling screen learns
                // the change failed.
                Intent result_intent = new Intent();
                activity.setResult(Activity.RESULT_CANCELED, result_intent);
                activity.finish();
            }
        }
    }
    
    @Override
    protected final void onCancelled() {
    }
    
    private Boolean uploadProfilePhoto() {
        ServerApi api = new ServerApi(activity);
        
        try {
            // Only PhotoNotYourPhotoException is turned into false; otherwise the API's own flag
            // is the result.
            return api.setProfilePhoto(details.photoId);
        } catch (PhotoNotYourPhotoException e) {
            errorMessage = e.getMessage();
            return false;
        }
    }
}
