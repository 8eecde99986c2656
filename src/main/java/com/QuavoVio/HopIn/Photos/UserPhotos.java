/*
 * Grid screen for a user's photos, kept in the static photos list that UserPhotoViewer also reads
 * and edits. After login, onNextPressed shows a spinner and starts LoadPhotosTask. In pickMode it
 * also passes the shared files of a send intent to mediaChooser. On the user's own list, adding a
 * photo goes through a storage permission check, then a gallery-or-camera dialog, then
 * mediaChooser with code 291 or 294. Results come back through onActivityResult and the a(...)
 * callbacks, which upload each file. A long press offers setting the selected photo as profile or
 * vehicle photo.
 */
package com.QuavoVio.HopIn.Photos;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.QuavoVio.HopIn.Base.SRRefreshBaseActivity;
import com.QuavoVio.HopIn.Dialogs.DialogUtils;
import com.QuavoVio.HopIn.Globals.GlobalFunctions;
import com.QuavoVio.HopIn.Globals.PermissionType;
import com.QuavoVio.HopIn.Profile.UserProfileLoader;
import com.QuavoVio.HopIn.R;
import com.QuavoVio.HopIn.adapters.PhotoGridAdapter;
import com.QuavoVio.HopIn.net.ServerApi;
import com.manuelpeinado.refreshactionitem.RefreshActionItem;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class UserPhotos extends SRRefreshBaseActivity implements AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener, b.a.a.a.a.a.a.f, com.b.a.a.f {
    private static final String DIALOG_ADD_PHOTO = "add_photo";

    /**
     * Shared with UserPhotoViewer, which reads and removes entries. onCreate replaces the list, so
     * the most recently created instance owns the contents.
     */
    public static ArrayList<PhotoDetails> photos;

	private b.a.a.a.a.a.a.b_2 actionMenu; 
    protected PhotoGridAdapter photoAdapter;
    private boolean pickMode;
    /**
     * Set to 1 before each single pick and to the result count in the multi-file callback. Being
     * static, it is shared by every instance.
     */
    public static int photoCount; 
	 

	private String mediaPath;
	ServerApi serverApi;
    private GridView photoGrid;
    String originalPath;
    private com.b.a.a.g mediaChooser;
    /**
     * Starts as STORAGE, so a permission grant noticed in onResume reopens the add-photo dialog.
     */
    private int pendingRequest = PermissionType.STORAGE;
    private TextView emptyView;
    int photosOfUser;

    private int chooserType;

    protected PhotoDetails selectedPhoto;

    boolean activityResultOver = false;

    /**
     * True while photos holds the list restored from saved state, so loading keeps it.
     */
    boolean photosCached = false;


	static boolean markActivityResultOver(UserPhotos userPhotos) {
		userPhotos.activityResultOver = true;
		return true;
	}

	static void showPhotosLayout(UserPhotos userPhotos) {
		userPhotos.loadLayout(R.layout.activity_user_photos);
	}


	@Override
	protected final void readIntentExtras() {
		photosOfUser = getIntent().getIntExtra("PhotosofUser", 0);
    	// photosOfUser 0 means no user was given, which isOwnPhotoList treats as the own list.
    	pickMode = GlobalFunctions.isNotEmptyString(getIntent().getAction());
	}

	@Override
	protected void initViews() {
		 photoGrid = (GridView) findViewById(R.id.user_photos_grd);
		 emptyView = (TextView) findViewById(android.R.id.empty);
	     photoGrid.setEmptyView(emptyView);
	     
	     if (null != photoGrid) {
    		photoAdapter = new PhotoGridAdapter(this);
    		
    		if (null == photoGrid.getAdapter()) {
    			photoGrid.setAdapter(photoAdapter);
    		}
    	}

	     invalidateOptionsMenu();
	}


	@Override
	protected final void initListeners() {
		photoGrid.setOnItemClickListener(this);
		
		// Long-press actions exist only on the own list. The entry numbered 1 is added only when a
		// loaded user has cars, so the menu can hold just entry 0.
		if (isOwnPhotoList()) {
			actionMenu = new b.a.a.a.a.a.a.b_2(this);
			actionMenu.b();
			actionMenu.a(getString(R.string.common_actions));
			actionMenu.a(this);
			actionMenu.a(0, R.string.photo_set_profile).a(getResources().getDrawable(R.drawable.prof_photo_));
			if (UserProfileLoader.hasUser() && UserProfileLoader.getUser().hasCars()) {
				actionMenu.a(1, R.string.photo_set_vehicle).a(getResources().getDrawable(R.drawable.veh_photo_));
			}
			photoGrid.setOnItemLongClickListener(this);
		}
	}



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		serverApi = new ServerApi(this);    	
        actionMenu = new b.a.a.a.a.a.a.b_2(this);
		photos = new ArrayList<PhotoDetails>();
	
		if (null != savedInstanceState) {
			photos = savedInstanceState.getParcelableArrayList("PhotosArray");
			photosCached = (photos != null);
		}

	    if (loggedIn){
		   onNextPressed();
	    }
	}



	/**
	 * Example: photosOfUser 42 with a loaded user whose id is 42 gives true. The same value with
	 * no loaded user, or with a user whose id is 7, gives false.
	 */
	private boolean isOwnPhotoList() {
		boolean ownPhotosList = true;
		
		if (0 != photosOfUser) {
			if (!UserProfileLoader.hasUser() || (photosOfUser != UserProfileLoader.getUser().getUserId())) {
				ownPhotosList = false;
			}
		}

		return ownPhotosList;
	}


	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
		boolean opts = true;

		// Another user's list inflates no items and returns true without calling super.
		if (isOwnPhotoList() ) {
			getMenuInflater().inflate(R.menu.activity_user_photos, menu);
			opts = super.onCreateOptionsMenu(menu);
		}

		return opts;
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;

		switch (item.getItemId()) {
			case R.id.menu_photo_add:

				// Without the permission nothing starts here, yet the item still counts as
				// handled.
				if (permissions.checkPermission(PermissionType.STORAGE)) {
					invalidateOptionsMenu();
					startPhotoPicker();
				}

				handled = true;
				break;

			default:
				handled = super.onOptionsItemSelected(item);
				break;
		}

		return handled;
	}		


	@Override
	public void onRefreshButtonClick(RefreshActionItem refreshActionItem) {
		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.clearMemoryCache();
		imageLoader.clearDiscCache();
		// The list is emptied and photosCached reset before loading, so the reload starts from
		// nothing after both caches are cleared.
		photos.clear();
		photosCached = false;
		loadPhotos();
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (Activity.RESULT_OK == resultCode) {
			// 291 and 294 are the chooserType values set by startPhotoPicker and
			// startCameraCapture. If the activity was recreated while choosing, mediaChooser is
			// null. It is then rebuilt from the chooserType and mediaPath restored in
			// onRestoreInstanceState before the result is passed on.
			if ((requestCode == 291) || (requestCode == 294)) {
				try {
					startRefresh();
					
					if (null == mediaChooser) {
			            mediaChooser = new com.b.a.a.g(this, chooserType);
			            Bundle extra = new Bundle();
			            extra.putBoolean(Intent.EXTRA_ALLOW_MULTIPLE, true);
			            mediaChooser.a(extra);
			            mediaChooser.a(this);
			            mediaChooser.a(mediaPath);
					}

					mediaChooser.a(requestCode, data);
				} catch (NullPointerException e) {
					// The refresh started above is stopped here, so the indicator does not keep
					// spinning after the failure.
					GlobalFunctions.reportException(e);
					stopRefresh();
				}
			}
		}
	}

	// Overridden by the pickers to report a result.
	public void onPhotoSet() {  }

	private void loadPhotos() {
		new LoadPhotosTask(this).execute(new Void[]{null});
	}

	/**
	 * Drops one profile and one vehicle badge entry from the adapter's loader, then redraws the
	 * grid. onResume runs this every time the screen returns.
	 */
	final void refreshAdapter() {
		if ((null != photoGrid) && (null != photoAdapter)) {
			photoAdapter.getPhotoLoader().clearProfileBadge();
			photoAdapter.getPhotoLoader().clearVehicleBadge();
			photoAdapter.notifyDataSetChanged();
		}
	}


	@Override
	protected void onResume() {
		super.onResume();

		refreshAdapter();

		if (permissionGranted) {
			// The flag is reset before acting, so one grant opens the dialog once, and only while
			// a STORAGE request is pending.
			permissionGranted = false;
			
			if (pendingRequest == PermissionType.STORAGE) {
				onPermissionGranted(pendingRequest);
			}
		}
	}	



	@Override
	protected void onDestroy() {
		super.onDestroy();
		ImageLoader.getInstance().clearMemoryCache();
	}


	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		// Each key is checked, so a Bundle without it keeps the field default. orig is read only
		// together with activity_result_over, which onSaveInstanceState always writes alongside
		// it.
		if (savedInstanceState.containsKey("chooser_type")) {
			chooserType = savedInstanceState.getInt("chooser_type");
		}

		if (savedInstanceState.containsKey("media_path")) {
			mediaPath = savedInstanceState.getString("media_path");
		}

		if (savedInstanceState.containsKey("activity_result_over")) {
			activityResultOver = savedInstanceState.getBoolean("activity_result_over");
			originalPath = savedInstanceState.getString("orig");
		}
	}	


	@Override 
	protected void onSaveInstanceState(Bundle outState) {
		outState.putInt("chooser_type", chooserType);
		outState.putBoolean("activity_result_over", activityResultOver);
		outState.putString("media_path", mediaPath);
		outState.putString("orig", originalPath);
		// The photo list goes under PhotosArray, the key onCreate and UserPhotoViewer read back.
		outState.putParcelableArrayList("PhotosArray", photos);

		super.onSaveInstanceState(outState);
	}	


	protected final void selectPhoto(int itemIndex) {
		// A position outside the list throws IndexOutOfBoundsException from ArrayList.get.
		selectedPhoto = photos.get(itemIndex);
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent photoView = new Intent(this, UserPhotoViewer.class);
		photoView.putExtra("PhotoIndex", position); 
		// The tapped position becomes the viewer's start index. Edit controls appear only for the
		// own list.
		photoView.putExtra("MyPhotos", isOwnPhotoList());
		startActivity(photoView);
	}		
	


	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// selectedPhoto is set before actionMenu.a(), because the a(...) override below acts on
		// selectedPhoto and has no other way to learn the position.
		selectPhoto(position);
		actionMenu.a();
		return true;
	}


	@Override
	public final void a(b.a.a.a.a.a.a.a_2 item) {	

		// 0 and 1 are the numbers given with the profile and vehicle entries in initListeners.
		// exitAfterSet is false here, while the picker subclasses pass true.
		switch (item.a()) {
    		case 0:
    			selectedPhoto.setAsProfilePhoto(this, photoAdapter, false);
    			break;

    		case 1:
    			selectedPhoto.setAsVehiclePhoto(this, photoAdapter, false);
    			break;
		}

	}		


	@Override
	public final void a(com.b.a.a.c_2 photoFile) {
		// runOnUiThread makes UploadPhotoRunnable execute on the main thread, whichever thread
		// calls this method.
		runOnUiThread(new UploadPhotoRunnable(this, photoFile));
	}


	@Override
	public final void a(com.b.a.a.d_2 filePickerResult) {
		// Every result goes through the single-file a(...) above. A count of 0 uploads nothing.
		photoCount = filePickerResult.a();

		for (int i = 0; i < photoCount; ++i) {
			a(filePickerResult.a(i));
		}
	}


	@Override
	public final void b(String error) {
		// Shows the error and stops the refresh that onActivityResult started.
		GlobalFunctions.showToast(this, error, Toast.LENGTH_SHORT);
		stopRefresh();
	}

	@Override
	protected final void onPermissionGranted(int request) {
		pendingRequest = request;


		if (request == PermissionType.STORAGE) {
			// STORAGE opens a dialog whose main action starts the gallery picker and whose
			// alternate action asks for the camera. CAMERA starts capture directly.
			DialogUtils.showYesNoDialog(this, 
			                      getString(R.string.photo_source_title), 
			                      "",
			                      R.string.photo_gallery_label,
			                      R.string.photo_camera_label,
			                      DIALOG_ADD_PHOTO);
		} else if (request == PermissionType.CAMERA) {
			startCameraCapture();
		}
	}

	private void startPhotoPicker() {
		chooserType = 291;
        mediaChooser = new com.b.a.a.g(this, chooserType);
        mediaChooser.a(this);

		photoCount = 1;
		
		try {
			// A failure from c() is reported and mediaPath keeps its previous value. chooserType
			// is already updated, and onSaveInstanceState keeps both.
			mediaPath = mediaChooser.c();
		} catch (com.b.a.b.a_2 e) {
			GlobalFunctions.reportException(e);
		}
	}

	private void startCameraCapture() {
        chooserType = 294;
        mediaChooser = new com.b.a.a.g(this, chooserType);
        mediaChooser.a(this);
		
		photoCount = 1;
		try {
			mediaPath = mediaChooser.c();
		} catch (com.b.a.b.a_2 e) {
			GlobalFunctions.reportException(e);
		}
	}

	@Override
	public final void onDialogAction(DialogFragment invokingFragment) {
		super.onDialogAction(invokingFragment);

		if (null != invokingFragment) {
			// Only dialogs tagged DIALOG_ADD_PHOTO are acted on here. Others reach just the base
			// class.
			if (invokingFragment.getTag().equals(DIALOG_ADD_PHOTO)) {
				startPhotoPicker();
			}
		}
	}		

	@Override
	public final void onDialogAlternateAction(DialogFragment invokingFragment) {
		super.onDialogAlternateAction(invokingFragment);

		if (null != invokingFragment) {
			if (invokingFragment.getTag().equals(DIALOG_ADD_PHOTO)) {
				// Capture needs a second permission. For a CAMERA request, onPermissionGranted
				// starts capture instead.
				if (permissions.checkPermission(PermissionType.CAMERA)) {
					startCameraCapture();
				}
			}
		}
	}	


	@Override
	public void onNextPressed() {
		super.onNextPressed();
		// The spinner layout stays in place until showPhotosLayout loads the grid layout.
		setContentView(R.layout.spinning_circle_medium);
    	loadPhotos();

		if (pickMode) {
			photoCount = 1;

        	mediaChooser = new com.b.a.a.g(this);
        	mediaChooser.a(this);

        	Intent sendIntent = getIntent();
        	Intent pickResult = new Intent();
        	String action = sendIntent.getAction();

        	// ACTION_SEND_MULTIPLE puts the URI list under the uris extra, and ACTION_SEND puts a
        	// single URI as the intent data. Any other action leaves pickResult empty. Either way
        	// the result is passed with code 291, the gallery picker's value.
        	if (action.equals(Intent.ACTION_SEND_MULTIPLE)) {
        		ArrayList<Uri> files = (ArrayList<Uri>) sendIntent.getExtras().get(Intent.EXTRA_STREAM);
        		pickResult.putParcelableArrayListExtra("uris", files);
        	} else if (action.equals(Intent.ACTION_SEND)) {
        		Uri file = (Uri) sendIntent.getExtras().get(Intent.EXTRA_STREAM);
        		pickResult.setData(file);
        	}

        	mediaChooser.a(291, pickResult);
		}
	}
}
