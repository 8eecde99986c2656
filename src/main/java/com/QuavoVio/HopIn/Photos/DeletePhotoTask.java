/*
 * Deletes the photo the viewer is showing through the server API on a background thread. On
 * success it removes the photo from the viewer, and on failure it shows an error toast. The page
 * index is captured in the constructor, so the photo deleted is the one on screen when the task
 * was created, even if the user swipes in the meantime.
 */
package com.QuavoVio.HopIn.Photos;

import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.QuavoVio.HopIn.R;
import com.QuavoVio.HopIn.exceptions.api.PhotoNotYourPhotoException;
import com.QuavoVio.HopIn.net.ServerApi;

public final class DeletePhotoTask extends AsyncTask<Object, Object, Boolean> {
    
    private FragmentActivity activity;
    private UserPhotoViewer viewer;
    private String errorMessage;
    private int position;
    
    public DeletePhotoTask(UserPhotoViewer viewer) {
        this.viewer = viewer;
        this.activity = this.viewer;
        this.position = this.viewer.viewPager.getCurrentItem();
        // Default error text, which is replaced by the exception's message when the server rejects
        // a photo that isn't the user's.
        this.errorMessage = this.activity.getString(R.string.photo_delete_error);
    }
    
    @Override
    protected final Boolean doInBackground(Object[] params) {
        return deletePhoto();
    }
    
    @Override
    protected final void onPostExecute(Boolean result) {
        if (result) {
            // Jumps back to the captured page without animation, so the viewer's current item
            // again matches the deleted photo before removeCurrentPhoto runs.
            viewer.viewPager.setCurrentItem(position, false);
            UserPhotoViewer.removeCurrentPhoto(viewer);
        } else {
            Toast.makeText(activity, errorMessage, Toast.LENGTH_LONG).show();
        }
    }
    
    @Override
    protected final void onCancelled() {
    }
    
    private Boolean deletePhoto() {    	
        ServerApi api = new ServerApi(activity);
        
        // get photoId of current photo
        int photoId = UserPhotos.photos.get(position).photoId;
        
        try {
            // The API's own success flag becomes the task result, and only
            // PhotoNotYourPhotoException is turned into false here.
            return api.deletePhoto(photoId);
        } catch (PhotoNotYourPhotoException e) {
            errorMessage = e.getMessage();
            return false;
        }
    }
}
