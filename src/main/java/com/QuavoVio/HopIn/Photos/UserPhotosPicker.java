/*
 * Abstract base for screens that choose a photo to set, reusing the UserPhotos grid under a
 * visible overlay caption. After login it checks the user's first stored photo and shows a
 * no-photos dialog when that entry is empty. onPhotoSet returns RESULT_OK to the caller.
 */
package com.QuavoVio.HopIn.Photos;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.QuavoVio.HopIn.Dialogs.DialogUtils;
import com.QuavoVio.HopIn.Globals.GlobalFunctions;
import com.QuavoVio.HopIn.Profile.UserProfileLoader;
import com.QuavoVio.HopIn.R;

public abstract class UserPhotosPicker extends UserPhotos {
	protected TextView overlayText;


	@Override
	protected void initViews() {
		super.initViews();

	    findViewById(R.id.set_photo_overlay_layout).setVisibility(View.VISIBLE);
	    overlayText = (TextView) findViewById(R.id.set_photo_overlay);
	}


	private boolean checkNoPhotos() {
		boolean noPhotos = false;


		if (!GlobalFunctions.isNotEmptyString(UserProfileLoader.getUser().getPhotos()[0])) {
			DialogUtils.showMessageDialog(this,
					                  R.string.no_photos_dlg_title,
					                  R.string.no_photos_dlg_msg,
					                  true,
					                  "no_photos");

			noPhotos = true;
		}

		return noPhotos;
	}


	@Override
	public final void onPhotoSet() {
		// The result Intent carries no extras, so the OK code alone tells the caller a photo was
		// set.
		Intent result = new Intent();
		setResult(Activity.RESULT_OK, result);
	}


	@Override
	public final void onNextPressed() {
		super.onNextPressed();
		checkNoPhotos();
	}
}
