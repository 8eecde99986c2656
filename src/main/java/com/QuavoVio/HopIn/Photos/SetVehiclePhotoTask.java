/*
 * Sets a photo as the user's vehicle photo through the server API in the background, then updates
 * the UI from the result. On success it shows a toast and updates the first cached car's photo.
 * With finishAfter it then notifies and finishes the activity; otherwise it clears the grid's
 * vehicle badge and redraws the grid. On failure it shows the error text and, with finishAfter,
 * finishes with RESULT_CANCELED.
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
import com.QuavoVio.HopIn.exceptions.api.PhotoSetVehicleException;
import com.QuavoVio.HopIn.net.ServerApi;

public final class SetVehiclePhotoTask extends AsyncTask<Object, Object, Boolean> {

    private PhotoDetails details;
    private FragmentActivity activity;
    private String errorMessage;
    private PhotoGridAdapter listAdapter;
    private boolean finishAfter;

    /**
     * With finishAfter, the activity must be a UserPhotos because success casts it; listAdapter
     * may be null when there is no grid to refresh.
     */
    public SetVehiclePhotoTask(PhotoDetails details, FragmentActivity activity, PhotoGridAdapter listAdapter, boolean finishAfter) {
        this.details = details;
        this.activity = activity;
        this.listAdapter = listAdapter;
        this.finishAfter = finishAfter;
        // Default error text, replaced by an exception's message when the server rejects the
        // change.
        this.errorMessage = this.activity.getString(R.string.photo_vehicle_set_error);
    }

    @Override
    protected final Boolean doInBackground(Object[] params) {
        return uploadVehiclePhoto();
    }

    @Override
    protected final void onPostExecute(Boolean result) {
        if (result) {
            Toast.makeText(activity, activity.getString(R.string.photo_vehicle_set_success), Toast.LENGTH_SHORT).show();    
            if (UserProfileLoader.hasUser()) {
                if (UserProfileLoader.getUser().hasCars()) {
                    // Only the first car is updated, and only when a user is loaded and hasCars
                    // reports true.
                    UserProfileLoader.getUser().getCars()[0].setPhoto(details.url); 
                }
            }

            if (finishAfter) {
                ((UserPhotos) activity).onPhotoSet();
                // The activity is notified before it finishes, so it can react to the new photo.
                activity.finish();
            }
            else if (listAdapter != null) {
                listAdapter.getPhotoLoader().clearVehicleBadge();
                listAdapter.notifyDataSetChanged();
            }
        }
        else {
            Toast.makeText(activity, errorMessage, Toast.LENGTH_SHORT).show();
            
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

    private Boolean uploadVehiclePhoto() {
        ServerApi api = new ServerApi(activity);
        
        try {
            // Either of the two rejection exceptions replaces the default error text with its own
            // message and falls through to return false.
            return api.setCarPhoto(details.photoId);
        } catch (PhotoSetVehicleException e) {
            errorMessage = e.getMessage();
        } catch (PhotoNotYourPhotoException e) {
            errorMessage = e.getMessage();
        }
        
        return false;
    }
}
