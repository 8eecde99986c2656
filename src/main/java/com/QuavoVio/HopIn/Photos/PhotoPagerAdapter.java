/*
 * Feeds the full-screen photo ViewPager from the shared UserPhotos.photos list. Each page is
 * inflated from a layout, and its image is loaded asynchronously by Universal Image Loader with
 * the viewer's display options. Tapping a page toggles the viewer's controls. The page objects are
 * the inflated views themselves, which is why destroyItem removes the object and isViewFromObject
 * compares by equality.
 */
package com.QuavoVio.HopIn.Photos;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.QuavoVio.HopIn.R;
import com.QuavoVio.HopIn.ui.ViewerControls;
import com.nostra13.universalimageloader.core.ImageLoader;

final class PhotoPagerAdapter extends PagerAdapter implements View.OnClickListener {
    
    final UserPhotoViewer viewer;
    private LayoutInflater inflater;

    PhotoPagerAdapter(UserPhotoViewer viewer) {
        super();
        
        this.viewer = viewer;
        this.inflater = this.viewer.getLayoutInflater();
    }
    
    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
    
    @Override
    public final void finishUpdate(View container){}
    
    @Override
    public final int getCount() {
        // A null list counts as zero pages.
        return UserPhotos.photos == null ? 0 : UserPhotos.photos.size();
    }
    
    @Override
    public final int getItemPosition(Object object) {
        // While the viewer flags a removal, every page reports POSITION_NONE, so the pager drops
        // and recreates all pages on a data change and their indices stay aligned with the
        // shortened list.
        return this.viewer.photoRemoved ? POSITION_NONE : super.getItemPosition(object);
    }
    
    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        View imageLayout = this.inflater.inflate(R.layout.user_photos_vp_item, container, false);
        
        ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);
        final ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.loading);
        
        imageLayout.setOnClickListener(this);
        
        // The position indexes the shared list directly, so the list must stay in step with
        // getCount.
        ImageLoader.getInstance().displayImage(UserPhotos.photos.get(position).url, imageView, this.viewer.displayOptions, new PhotoLoadingListener(this, spinner));
        
        container.addView(imageLayout, 0);
        
        return imageLayout;
    }
    
    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }
    
    @Override
    public final void restoreState(Parcelable state, ClassLoader loader){}
    
    /**
     * Returning null saves no pager state, so pages are always rebuilt from the list.
     */
    @Override
    public final Parcelable saveState() {
        return null;
    }
    
    @Override
    public final void startUpdate(View container){}
    
    @Override
    public final void onClick(View view) {
        ViewerControls controls = this.viewer.viewerControls;
        
        // Each tap flips the controls between shown and hidden.
        if(controls.isVisible()) {
            controls.hide();
        } else {
            controls.show();
        }
    }
}
