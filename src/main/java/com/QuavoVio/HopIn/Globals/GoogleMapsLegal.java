/*
 * Activity that shows the open-source license text from Google Play services in a single TextView.
 */
package com.QuavoVio.HopIn.Globals;

import android.os.Bundle;
import android.widget.TextView;

import com.QuavoVio.HopIn.Base.UpBaseActivity;
import com.QuavoVio.HopIn.R;
import com.google.android.gms.common.GooglePlayServicesUtil;

public class GoogleMapsLegal extends UpBaseActivity {

	// ------------------------------------------------------------------------------------
	// Protected methods

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.google_maps_legal);
		TextView legal = (TextView) findViewById(R.id.legal);
		legal.setText(GooglePlayServicesUtil.getOpenSourceSoftwareLicenseInfo(this));
	}

	/**
	 * This screen reads no intent extras and needs no further views or listeners, so the
	 * UpBaseActivity hooks are empty.
	 */
	@Override
	protected final void readIntentExtras() {}

	@Override
	protected final void initViews() {}

	@Override
	protected final void initListeners() {}

}
