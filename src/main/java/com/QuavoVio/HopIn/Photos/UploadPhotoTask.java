/*
 * Uploads one Base64 image through the screen's server API on a background thread. On success it
 * appends the returned photo's details to the shared list, flags the profile screen to reload on
 * resume, and refreshes the adapter. On failure it shows either the default text or the server's
 * error text.
 */
package com.QuavoVio.HopIn.Photos;

import android.os.AsyncTask;
import android.widget.Toast;

import com.QuavoVio.HopIn.Profile.SRUserProfile;
import com.QuavoVio.HopIn.R;
import com.QuavoVio.HopIn.exceptions.api.PhotoSaveException;
import com.QuavoVio.HopIn.exceptions.api.PhotoUploadException;

import org.json.JSONObject;

public final class UploadPhotoTask extends AsyncTask<String, Object, JSONObject> {
    
    private UserPhotos photos;
    private String errorMessage;
    
    public UploadPhotoTask(UserPhotos photos) {
        this.photos = photos;
        // Default error text, replaced by the exception's message when the upload or the save is
        // rejected.
        this.errorMessage = this.photos.getApplicationContext().getString(R.string.photo_upload_error);
    }
    
    @Override
    protected final JSONObject doInBackground(String[] params) {
        return uploadPhoto(params);
    }
    
    @Override
    protected final void onPostExecute(JSONObject o) {
        JSONObject result = (JSONObject) o;
        
        if (result != null) {
            PhotoDetails details = new PhotoDetails(result);
            UserPhotos.photos.add(details);
            SRUserProfile.reloadOnResume = true;
            this.photos.refreshAdapter();
        } else {
            Toast.makeText(this.photos.getApplicationContext(), errorMessage, Toast.LENGTH_SHORT).show();
        }
        
        // Each completion, success or failure, decrements the shared photoCount, and the indicator
        // stops only once it reaches zero or below, so a count of 3 stops it on the third
        // completion.
        if (--UserPhotos.photoCount <= 0) {
        	this.photos.stopRefresh();
        }
    }
    
    @Override
    protected final void onPreExecute() {
    	super.onPreExecute();
    	// Every upload starts the refresh indicator; only the count check in onPostExecute stops
    	// it.
    	this.photos.startRefresh();
    }
    
    private JSONObject uploadPhoto(String... base64image) {
        // Only the first parameter is read, so execute must be given at least the image string.
        String image = base64image[0];
        
        try {
            return this.photos.serverApi.uploadPhoto(image);
        } catch (PhotoUploadException e) {
            errorMessage = e.getMessage();
        } catch (PhotoSaveException e) {
            errorMessage = e.getMessage();
        }
        
        return null;
    }
    
    @Override
    protected final void onCancelled() {
    }
}
