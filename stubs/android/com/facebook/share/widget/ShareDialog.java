/* Stand-in for the Facebook SDK's ShareDialog (not served by any registry here): shares a link and reports done. */
package com.facebook.share.widget;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

/**
 * The share dialog: showing it shares the content for the stand-in account and returns a done
 * result to the fragment, which hands it to its CallbackManager.
 */
public final class ShareDialog {
    private static final int REQUEST_CODE = 64207;

    /** A dialog shown from fragment. */
    public ShareDialog(Fragment fragment) {
    }

    /** Tells callback how shares end whose results reach callbackManager. */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        callbackManager.registerCallback(REQUEST_CODE, callback, data -> new Sharer.Result());
    }

    /** Whether content of this type can be shared: links can. */
    public static boolean canShow(Class<?> contentType) {
        return ShareLinkContent.class.isAssignableFrom(contentType);
    }

    public static void show(Fragment fragment, ShareLinkContent content) {
        Log.d("ShareDialog", "shared " + content.getContentUrl());
        CallbackManager.deliverResult(fragment, REQUEST_CODE, new Intent());
    }
}
