/*
 * Image loading callbacks for one pager page. The page's spinner is shown when Universal Image
 * Loader starts fetching and is hidden when loading finishes or fails. On failure, the reason type
 * is mapped to a localized message from the adapter's viewer activity and shown as a short toast.
 */
package com.QuavoVio.HopIn.Photos;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.QuavoVio.HopIn.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

final class PhotoLoadingListener extends SimpleImageLoadingListener {
    
    private ProgressBar progressBar;
    private PhotoPagerAdapter adapter;
    
    /**
     * The adapter is kept only to reach its viewer, which supplies the strings and the toast
     * context; each page gets its own listener and spinner.
     */
    PhotoLoadingListener(PhotoPagerAdapter adapter, ProgressBar progressBar) {
        super();
        
        this.adapter = adapter;
        this.progressBar = progressBar;
    }
    
    @Override
    public final void onLoadingStarted(String imageUri, View view) {
        this.progressBar.setVisibility(View.VISIBLE);
    }
    
    @Override
    public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        String message = null;
        
        // Each failure type picks its own string resource, so for example OUT_OF_MEMORY shows the
        // out-of-memory message.
        switch (failReason.getType()) {
            case IO_ERROR:
                message = this.adapter.viewer.getString(R.string.photos_io_error);
                break;
            case OUT_OF_MEMORY:
                message = this.adapter.viewer.getString(R.string.photos_out_of_memory_error);
                break;
            case NETWORK_DENIED:
                message = this.adapter.viewer.getString(R.string.photos_network_denied_error);
                break;
            case DECODING_ERROR:
                message = this.adapter.viewer.getString(R.string.photos_decoding_error);
                break;
            case UNKNOWN:
                message = this.adapter.viewer.getString(R.string.photos_unknown_error);
                break;
        }
        
        Toast.makeText(this.adapter.viewer, message, Toast.LENGTH_SHORT).show();
        // The spinner is hidden after the toast so a failed page doesn't keep spinning.
        this.progressBar.setVisibility(View.GONE);
    }
    
    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        this.progressBar.setVisibility(View.GONE);
    }
}
