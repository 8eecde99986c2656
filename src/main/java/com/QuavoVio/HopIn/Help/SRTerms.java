package com.QuavoVio.HopIn.Help;

import android.os.Bundle;

public class SRTerms extends SRWebViewBase {

	/**
	 * Maps the anchorIndex extra 1, 2 or 3 to a page section. Without it, the section is the page
	 * of the terms link that opened the screen, or null (no anchor is added).
	 */
	@Override
	protected final String getAnchor() {
		final int PRIVACY_POLICY_ANCHOR = 1;
		final int TERMS_OF_SERVICE_ANACHOR = 2;
		final int SITE_ANCHOR = 3;
		
		String anchor = null;
		switch(anchorIndex) {
			case PRIVACY_POLICY_ANCHOR:
				anchor = "privacy-policy";
				break;
			
			case TERMS_OF_SERVICE_ANACHOR:
				anchor = "terms-of-service";
				break;
			
			case SITE_ANCHOR:
				anchor = "site";
				break;

			default:
				// Opened from a terms link, whose page names the section.
				anchor = getIntent().getData() == null ? null : getIntent().getData().getLastPathSegment();
				break;
		}
		return anchor;
	}

	@Override
	protected final void loadPage(Bundle state) {
		url = "http://www.carpool.example/terms-of-service";
		super.loadPage(state);
	}

}
