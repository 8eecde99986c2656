/*
 * Fills the shared UserPhotos.photos list for the photos screen. onPreExecute starts the refresh
 * indicator, and the background step fetches a JSON array from the server unless the photos are
 * already cached. onPostExecute then parses each element into a PhotoDetails, appends it,
 * refreshes the adapter and stops the indicator. When the photos are cached, no request is made
 * and nothing is appended, so the existing list is simply redisplayed.
 */
package com.QuavoVio.HopIn.Photos;

import android.os.AsyncTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.QuavoVio.HopIn.Globals.GlobalFunctions;

public final class LoadPhotosTask extends AsyncTask<Object, Object, Boolean> {
    
    private UserPhotos photos;
    private JSONArray results;
    
    public LoadPhotosTask(UserPhotos photos) {
        super();
        this.results = null;
        this.photos = photos;
    }
    
    @Override
    protected Boolean doInBackground(Object[] params) {
        return fetchPhotos();
    }
    
    @Override
    protected void onPostExecute(Boolean result) {
        // The layout is shown whatever the outcome, so a failed fetch still leaves the screen
        // visible.
        UserPhotos.showPhotosLayout(this.photos);
        
        if (result) {
            if (this.results != null) {
                try {
                    // Items parsed before a malformed element stay in the list; the exception ends
                    // the loop and the remaining elements are skipped.
                    for (int i = 0; i < this.results.length(); i++) {
                        JSONObject jObject = this.results.getJSONObject(i);
                        UserPhotos.photos.add(new PhotoDetails(jObject));
                    }
                } catch (JSONException e) {
                    GlobalFunctions.reportException(e);
                }
            }
            
            this.photos.refreshAdapter();
        }

        this.photos.stopRefresh();
    }
    
    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        this.photos.startRefresh();
    }
    
    private Boolean fetchPhotos() {
        boolean result = false;
        
        try {
            if (this.photos.photosCached) {
                result = true;
            } else {
                // A null response counts as failure, so the adapter is not refreshed.
                this.results = this.photos.serverApi.getPhotos(this.photos.photosOfUser);
        
                if (this.results != null) {
                    result = true;
                }
            }
        } catch (Exception e) {
            GlobalFunctions.reportException(e);
            return false;
        }
        
        return result;
    }
    
    /**
     * Cancellation still stops the refresh indicator started in onPreExecute.
     */
    protected final void onCancelled() {
        this.photos.stopRefresh();
    }
}
