/*
 * Keeps links inside the WebView and, after the first page loads, jumps to a section by setting
 * location.hash from a javascript: URL.
 */
package com.QuavoVio.HopIn.Help;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.QuavoVio.HopIn.Globals.GlobalFunctions;

public final class AnchorWebViewClient extends WebViewClient {

	private String anchor;
	/**
	 * True until the first finished page, so the jump runs once and later pages keep their own
	 * position.
	 */
	private boolean pageLoaded = true;
	
	public AnchorWebViewClient(String anchor) {
		this.anchor = anchor;
	}
	 
	 @Override
	    public final boolean shouldOverrideUrlLoading (WebView view, String url) {
	        view.loadUrl(url);
	        return true;
	    }
	    
	    @Override
	    public final void onPageFinished(WebView view, String url) {
	    	if (pageLoaded) {
	    		if (GlobalFunctions.isNotEmptyString(anchor)) {
	    			view.loadUrl("javascript:location.hash = '#" + escapeForJsString(anchor) + "';");
	    		}
	    		pageLoaded = false;
	    	}
	    }

	    private static String escapeForJsString(String value) {
	    	StringBuilder sb = new StringBuilder(value.length());
	    	for (int i = 0; i < value.length(); i++) {
	    		char c = value.charAt(i);
	    		// Only ASCII letters and digits pass unchanged; anything else, quotes and
	    		// backslashes included, becomes a four-hex-digit JavaScript unicode escape, so a
	    		// hyphen becomes the escape for 002d and still decodes to a hyphen inside the
	    		// literal.
	    		if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
	    			sb.append(c);
	    		} else {
	    			sb.append(String.format("\\u%04x", (int) c));
	    		}
	    	}
	    	return sb.toString();
	    }
}
