/*
 * On click, starts the system location source settings screen from the match in progress activity,
 * using a plain Intent with no extras and no result requested.
 */
package com.QuavoVio.HopIn.Matching;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

/*
 * Used in SRMatchInProgress
 */
final class SRMatchInProgressLocationSettingsListener implements View.OnClickListener {
	private SRMatchInProgress activity;
	
	SRMatchInProgressLocationSettingsListener(SRMatchInProgress activity) {
		this.activity = activity;
	}
	
	public final void onClick(View view) {
		final Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		
        this.activity.startActivity(intent);
	}
}
