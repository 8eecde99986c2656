/*
 * Wraps the shared Universal Image Loader instance to put photos into ImageViews, and receives the
 * loader's callbacks itself. Each load method except loadBadgedImage first replaces the shared
 * displayOptions field. loadBadgedImage records a badge type per URI and reuses whatever options
 * were built last. When a load completes, onLoadingComplete looks the URI up and may replace the
 * view's image with a badged layer drawable. A failed load shows a toast. clearProfileBadge and
 * clearVehicleBadge each drop one badge entry.
 */
package com.QuavoVio.HopIn.Photos;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.QuavoVio.HopIn.Globals.GlobalFunctions;
import com.QuavoVio.HopIn.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.Hashtable;
import java.util.Set;

public final class PhotoImageLoader implements ImageLoadingListener {

	private Context context;
	private DisplayImageOptions displayOptions;
	private ImageLoader imageLoader;
	private ProgressBar progressBar;
	/**
	 * Maps an image URI to its badge type, stored as a decimal string. A URI keeps only its latest
	 * type, and entries stay until removeBadge drops them.
	 */
	private Hashtable<String, String> badgeTypes = new Hashtable<String, String>();


	public PhotoImageLoader(Context context) {
		this.context = context;
		this.imageLoader = ImageLoader.getInstance();
		this.progressBar = new ProgressBar(context);
	}	


	/**
	 * A null ImageView is ignored, and nothing is loaded for it.
	 */
	private void displayImage(String imageUri, ImageView imageView){
		if (imageView != null) {
			imageLoader.displayImage(imageUri, imageView, displayOptions, this);
		}
	}

	public final void loadImage(String imageUri, ImageView imageView){
		displayOptions = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.build();

		displayImage(imageUri, imageView);
	}


	public final void loadProfileImage(String imageUri, ImageView imageView){
		displayOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.profilepic)
		.showImageForEmptyUri(R.drawable.profilepic)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.build();

		displayImage(imageUri, imageView);
	}

    public final void loadWithDefault(String imageUri, ImageView imageView){
    	useCarPlaceholder();
        displayImage(imageUri, imageView);
    }

    public final void loadBadgedImage(ImageView imageView, String imageUri, int badgeType) {
    	// The type is stored before the display call, so it is already present when
    	// onLoadingComplete runs for this URI.
    	badgeTypes.put(imageUri, String.valueOf(badgeType));
        displayImage(imageUri, imageView);
    }


	/**
	 * Later layers of a LayerDrawable are drawn on top, so the badge covers part of the photo. The
	 * bitmap the loader set is replaced.
	 */
	private void applyBadge(ImageView imageView, Bitmap loadedImage, int badgeResourceId) {
		Resources res = context.getResources();
		BitmapDrawable imageDrawable = new BitmapDrawable(context.getResources(), loadedImage);
		Drawable bageDrawable = res.getDrawable(badgeResourceId);	
		LayerDrawable image = new LayerDrawable(new Drawable[] {imageDrawable, bageDrawable});
		imageView.setImageDrawable(image);		
	}


	@Override
	public final void onLoadingStarted(String imageUri, View view) {
		progressBar.setVisibility(View.VISIBLE);
	}


	@Override
	public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		String message = null;

		switch (failReason.getType()) {
			case DECODING_ERROR:
				message = context.getString(R.string.photos_decoding_error);
				break;

			case IO_ERROR:
				message = context.getString(R.string.photos_io_error);
				break;

			case NETWORK_DENIED:
				message = context.getString(R.string.photos_network_denied_error);
				break;

			case OUT_OF_MEMORY:
				message = context.getString(R.string.photos_out_of_memory_error);
				break;

			case UNKNOWN:
				message = context.getString(R.string.photos_unknown_error);
				break;
		}

		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();

		progressBar.setVisibility(View.GONE);
	}


	@Override
	public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		String pos= null;

		if (null != badgeTypes && null != imageUri) {
			pos = badgeTypes.get(imageUri);
		}

		int picType = 0;

		try {
			// A URI without an entry gives type 0, which falls to the default case and leaves the
			// image as displayed. A non-numeric entry is reported, and the method returns before
			// hiding the progress bar.
			picType = (null == pos) ? 0 : Integer.parseInt(pos);
		} catch (NumberFormatException e) {
			GlobalFunctions.reportException(e);
			return;
		}

		if (null != loadedImage) {
			switch (picType) {
				case 2:
					applyBadge((ImageView) view, loadedImage, R.drawable.prof_pic_badge);
					break;

				case 3:
					applyBadge((ImageView) view, loadedImage, R.drawable.car_pic_badge);
					break;


				// Type 1 adds the friend badge except when the context activity is one of the two
				// listed screens. The cast requires the loader to have been built with an Activity
				// context.
				case 1:
					ImageView imageView = (ImageView) view;

					int activities[] = {R.string.title_activity_sruser_profile, 
										R.string.title_activity_srfriends};

					if (!GlobalFunctions.isActivityInList((Activity) context, activities)) {
						applyBadge(imageView, loadedImage, R.drawable.friend);
					}
					break;

				case 4:
					applyBadge((ImageView) view, loadedImage, R.drawable.badge_trusted);
					break;

				default:
					break;
			}
		}


		progressBar.setVisibility(View.GONE);
	}


	@Override
	public final void onLoadingCancelled(String imageUri, View view) {
		progressBar.setVisibility(View.GONE);
	}	


	public final void useCarPlaceholder() {
		displayOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.car_stub_img)
		.showImageForEmptyUri(R.drawable.car_stub_img)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.build();
	}


	// Forgets the first image registered with the given badge type.
	private void removeBadge(int type) {
		// Stored strings are parsed back to int, so the "2" written by loadBadgedImage(view, uri,
		// 2) matches type 2. The loop breaks right after the removal, so the key-set iterator is
		// not advanced again. Further URIs with the same type stay registered.
		Set<String> photos = badgeTypes.keySet();

		for (String photo : photos) {
			if (Integer.parseInt(badgeTypes.get(photo)) == type) {
				badgeTypes.remove(photo);
				break;
			}
		}
	}


	/**
	 * Type 2 is drawn with the profile badge and type 3 with the vehicle badge in
	 * onLoadingComplete.
	 */
	public final void clearProfileBadge() {
		removeBadge(2);
	}

	public final void clearVehicleBadge() {
		removeBadge(3);
	}



}
