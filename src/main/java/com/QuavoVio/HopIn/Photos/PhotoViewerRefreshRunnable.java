/*
 * Runnable that hides the photo viewer's controls when it runs; whoever posts it decides when that
 * happens.
 */
package com.QuavoVio.HopIn.Photos;

final class PhotoViewerRefreshRunnable
implements Runnable
{
	private UserPhotoViewer viewer;

	PhotoViewerRefreshRunnable(UserPhotoViewer viewer)
	{
		this.viewer = viewer;
	}

	@Override
	public final void run()
	{
		this.viewer.viewerControls.hide();
	}
}
