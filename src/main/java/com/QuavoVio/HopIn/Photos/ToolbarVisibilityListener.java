/*
 * Shows or hides the viewer's controls view when its visibility changes. On API 13 and later it
 * slides the view vertically by its own height, using the system's short animation time. On older
 * versions it calls the viewer's own update or hide methods directly.
 */
package com.QuavoVio.HopIn.Photos;

import android.annotation.TargetApi;
import android.os.Build;

import com.QuavoVio.HopIn.ui.VisibilityListener;

final class ToolbarVisibilityListener
implements VisibilityListener
{
	private UserPhotoViewer viewer;
	private int cachedHeight;
	private int cachedDuration;

	ToolbarVisibilityListener(UserPhotoViewer viewer)
	{
		this.viewer = viewer;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	@Override
	public final void onVisibilityChanged(boolean visible)
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2)
		{
			// Height and duration are cached on first use; a height still zero, as before layout,
			// is read again on the next change.
			if (this.cachedHeight == 0)
			{
				this.cachedHeight = this.viewer.controlsView.getHeight();
			}

			if (this.cachedDuration == 0)
			{
				this.cachedDuration = this.viewer.getResources().getInteger(android.R.integer.config_shortAnimTime);
			}

			// A translation of 0 shows the bar, and a translation of its full height moves it down
			// out of view.
			this.viewer.controlsView.animate().translationY(visible ? 0 : this.cachedHeight).setDuration(this.cachedDuration);
		}
		else
		{
			if (visible)
			{
				this.viewer.updateControls();
			}
			else
			{
				UserPhotoViewer.hideControls(this.viewer);
			}
		}
	}
}
