/*
 * Full-screen pager over the static UserPhotos.photos list, opened at the index given in the
 * intent. The list is saved into the instance Bundle and restored from it, so the pager still has
 * data after the activity is recreated. Edit controls appear only when the intent marks the photos
 * as the user's own. removeCurrentPhoto shrinks the shared list, then either refreshes the pager
 * or closes the viewer once the list is empty.
 */
package com.QuavoVio.HopIn.Photos;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.QuavoVio.HopIn.Base.UpBaseActivity;
import com.QuavoVio.HopIn.Profile.SRUserProfile;
import com.QuavoVio.HopIn.Profile.UserProfileLoader;
import com.QuavoVio.HopIn.R;
import com.QuavoVio.HopIn.ui.ViewerControls;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

public class UserPhotoViewer extends UpBaseActivity{
	ViewerControls viewerControls;
	ViewPager viewPager;
	PhotoPagerAdapter pagerAdapter;
	View controlsView;
	DisplayImageOptions displayOptions;
	boolean photoRemoved;


	private int startIndex;
	private boolean myPhotos;

	private ImageButton setProfileButton;
	private ImageButton setVehicleButton;
	private ImageButton deleteButton;

	private View.OnClickListener setVehicleListener;
	private View.OnClickListener setProfileListener;


	public UserPhotoViewer() {
		super();
		new Handler();
		new PhotoViewerRefreshRunnable(this);
		myPhotos = false;
	}


	static void hideControls(UserPhotoViewer viewer) {
		viewer.controlsView.setVisibility(View.GONE);
	}


	@Override
	protected final void readIntentExtras() {
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// Without extras, startIndex stays 0 and myPhotos stays false, so the viewer opens at
			// the first photo with the controls hidden.
			startIndex = extras.getInt("PhotoIndex", 0);
			myPhotos = extras.getBoolean("MyPhotos");
		}
	}


	@Override
	protected final void initViews() {
		setProfileButton = (ImageButton) findViewById(R.id.set_profile_button);
		setVehicleButton = (ImageButton) findViewById(R.id.set_vehicle_button);
		deleteButton = (ImageButton) findViewById(R.id.delete_button);
	}


	@Override
	protected final void initListeners() {
		deleteButton.setOnClickListener(new DeletePhotoClickListener(this));
		setProfileListener = new SetProfilePhotoClickListener(this);
		setProfileButton.setOnClickListener(setProfileListener);
		setVehicleListener = new SetVehiclePhotoClickListener(this);
		setVehicleButton.setOnClickListener(setVehicleListener);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// The list is restored before the pager adapter is created below. In a new process the
		// static field starts out null.
		if (savedInstanceState != null) {
			UserPhotos.photos = savedInstanceState.getParcelableArrayList ("PhotosArray");
		}

		loadLayout(R.layout.activity_user_photo_viewer);


		displayOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.car_stub_img)
		.showImageForEmptyUri(R.drawable.profilepic)
		.resetViewBeforeLoading(true)
		.cacheOnDisk(true)
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.displayer(new FadeInBitmapDisplayer(300))
		.build();


		viewPager = (ViewPager) findViewById(R.id.user_photo_view_pager);
		pagerAdapter = new PhotoPagerAdapter(this);
		viewPager.setAdapter(pagerAdapter);
		// The start index is applied after setAdapter, once the pager has items to move to.
		viewPager.setCurrentItem(startIndex);

		controlsView = findViewById(R.id.fullscreen_content_controls);
	    // updateControls runs only through onNextPressed, so a viewer that is not logged in keeps
	    // the controls as the layout defines them.
	    if (loggedIn){
		   onNextPressed();
	    }

		viewerControls = ViewerControls.create(this, viewPager);
		viewerControls.setup();
		viewerControls.setVisibilityListener(new ToolbarVisibilityListener(this));
	}


	final void updateControls() {
		if (!myPhotos) {
			controlsView.setVisibility(View.GONE);
		} else {
			// The vehicle button is only ever hidden here, never shown again, so its visibility
			// follows the user's cars only once it has been hidden.
			if (!UserProfileLoader.getUser().hasCars()) {
				findViewById(R.id.set_vehicle_button).setVisibility(View.GONE);
			}

			controlsView.setVisibility(View.VISIBLE);
		}
	}


	@Override
	protected void onSaveInstanceState (Bundle outState) {
		outState.putParcelableArrayList ("PhotosArray", UserPhotos.photos);
		super.onSaveInstanceState (outState);
	}


	@Override
	public final void onNextPressed() {
		super.onNextPressed();
		updateControls();
	}


	// Drops the shown photo from the list; closes the viewer when no photos remain.
	static void removeCurrentPhoto(UserPhotoViewer viewer) {
		SRUserProfile.reloadOnResume = true;
		// The pager's current item is the index removed, so the photo on screen is the one
		// dropped. photoRemoved is set before notifyDataSetChanged, so it is already true when the
		// refresh runs.
		int currentItem = viewer.viewPager.getCurrentItem();
		UserPhotos.photos.remove(currentItem);
		if (UserPhotos.photos.isEmpty()) {
			viewer.finish();
		} else {
			viewer.photoRemoved = true;
			viewer.pagerAdapter.notifyDataSetChanged();
		}
	}
}
