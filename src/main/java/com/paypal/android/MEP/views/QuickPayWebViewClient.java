package com.paypal.android.MEP.views;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Returns true for every URL, so the WebView never navigates. Only the exact link
 * "About.Quick.Pay" reaches the handler.
 */
final class QuickPayWebViewClient extends WebViewClient {
	// Forwards the "About.Quick.Pay" link to the click handler; no URL is loaded.
	
	private QuickPayWebViewClient( ClickHandler c ) { handler = c; }
	
	/**
	 * The marker byte is ignored.
	 */
	QuickPayWebViewClient( ClickHandler c, byte marker ) { this( c ); }
	
	@Override
	public final boolean shouldOverrideUrlLoading( final WebView webView, final String url ) {
		if ( url.equals( "About.Quick.Pay" ) ) {
			handler.onClick( handler.aboutView );
		}
		return true;
	}
	
	private ClickHandler handler;
}
