/*
 * Turns a picked image into Base64 JPEG text and starts an UploadPhotoTask with it. The picked
 * path is stored on the UserPhotos screen, and the formatter decodes, scales and encodes the
 * image. The formatter's bitmap is released before the upload starts.
 */
package com.QuavoVio.HopIn.Photos;

import android.widget.Toast;

import com.QuavoVio.HopIn.Globals.GlobalFunctions;
import com.QuavoVio.HopIn.R;
import com.QuavoVio.HopIn.exceptions.AppException;
import com.imagepicker.api.model.PickedImage;

final class UploadPhotoRunnable implements Runnable {
    
    private UserPhotos photos;
    private PickedImage pickResult;
    
    UploadPhotoRunnable(UserPhotos photos, PickedImage result) {
        this.photos = photos;
        this.pickResult = result;
    }
    
    @Override
    public final void run() {
        // A null pick result does nothing.
        if (pickResult != null) {
            this.photos.originalPath = this.pickResult.getOriginalPath();
            String base64Image = null;
            
            try {
                PhotoImageFormatter formatter = new PhotoImageFormatter(this.photos, this.photos.originalPath);
                base64Image = formatter.toBase64String();
                // Releasing here frees the bitmap as soon as the Base64 text exists, before the
                // network upload begins.
                formatter.release();
            } catch (AppException e) {
                // On a decode failure the user gets a toast, the refresh indicator is stopped, and
                // no upload starts.
                Toast.makeText(this.photos, this.photos.getString(R.string.photo_image_retrieved_error), Toast.LENGTH_SHORT).show();
                GlobalFunctions.reportException(e);
                this.photos.stopRefresh();
                return;
            }
            
            new UploadPhotoTask(this.photos).execute(base64Image);
        }
    }
}
