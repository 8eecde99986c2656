/*
 * Shows help pages in a JavaScript-enabled WebView that subclasses point at a url and an optional
 * section. onCreate sets the layout and finds the view before calling loadPage, which a subclass
 * overrides to set url and then calls up to this version. The section comes from getAnchor; on API
 * 19 and above it is appended to the url as a fragment, and below that an AnchorWebViewClient
 * jumps to it after loading.
 */
package com.QuavoVio.HopIn.Help;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebView;

import com.QuavoVio.HopIn.Base.UpBaseActivity;
import com.QuavoVio.HopIn.Globals.GlobalFunctions;
import com.QuavoVio.HopIn.R;

public abstract class SRWebViewBase extends UpBaseActivity {

    protected int anchorIndex = -1;
    protected String url;
    private WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loadLayout(R.layout.activity_srhelp);

        webView = (WebView) findViewById(R.id.webViewHelp);
        webView.getSettings().setJavaScriptEnabled(true);

        loadPage(savedInstanceState);
    }


    protected void loadPage(Bundle savedInstanceState) {

        // A subclass must set url before calling up; a null or empty url is reported and nothing
        // loads.
        if (GlobalFunctions.isNotEmptyString(url) == false) {
            GlobalFunctions.logAndReport("SRWebViewBase", "Invalid url given for webview");
            return;
        }

		// Newer versions jump to the anchor through the url, older ones through the client once the page has loaded
        if (getAnchor() != null) {
            if (Build.VERSION.SDK_INT >= 19) {
                url += ("#" + getAnchor());
            } else {
                webView.setWebViewClient(new AnchorWebViewClient(getAnchor()));
            }
        }

        // Restored WebView history wins, so the url and its section are not loaded again when
        // state comes back.
        if (savedInstanceState != null) {
            webView.restoreState(savedInstanceState);
        } else {
            webView.loadUrl(url);
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        webView.saveState(outState);
    }


    @Override
    protected void onDestroy() {
        webView.clearCache(true);
        super.onDestroy();
    }


    @Override
    protected final void readIntentExtras() {
        anchorIndex = getIntent().getIntExtra("anchorIndex", -1);
    }

    @Override
    protected final void initViews() {
    }

    @Override
    protected final void initListeners() {
    }

    protected abstract String getAnchor();
}
