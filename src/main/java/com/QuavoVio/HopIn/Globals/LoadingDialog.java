/*
 * Shows and hides an indeterminate spinner over an SRBaseActivity, using a ProgressDialog with a
 * transparent window whose content is a bare ProgressBar.
 */
package com.QuavoVio.HopIn.Globals;

import android.app.ProgressDialog;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentActivity;
import android.widget.ProgressBar;

import com.QuavoVio.HopIn.Base.SRBaseActivity;

public final class LoadingDialog {

	private ProgressDialog dialog;

	private SRBaseActivity activity;


	// ------------------------------------------------------------------------------------
	// Public constructor

	public LoadingDialog(FragmentActivity activity) {
		try {
			this.activity = (SRBaseActivity) activity;
		}
		catch (ClassCastException e) {
			throw new ClassCastException(activity.getClass().getSimpleName() + " must inherit SRBaseActivity");
		}
	}


	// ------------------------------------------------------------------------------------
	// Public methods

	public final void show() {
		try {
			if (dialog == null || !dialog.isShowing()) {
				// A new dialog is made only when none is showing, so repeated show calls keep one
				// spinner on screen.
				dialog = ProgressDialog.show(activity, null, null, true);
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
				dialog.setContentView(new ProgressBar(activity));
			}
		} catch (Exception e) {}
	}

	public final void dismiss() {
		try {
			// dismiss before any show finds a null dialog; that exception, like any other here, is
			// swallowed.
			dialog.dismiss();
		} catch (Exception e) {}
	}

}
