/* Stand-in for the Facebook SDK's AppInviteDialog (not served by any registry here): sends an app invite and reports done. */
package com.facebook.share.widget;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.model.AppInviteContent;

/**
 * The app invite dialog: showing it sends the invite for the stand-in account and returns a done
 * result to the fragment, which hands it to its CallbackManager.
 */
public final class AppInviteDialog {
    private static final int REQUEST_CODE = 64208;

    /** The result of a sent invite. */
    public static final class Result {
    }

    /** A dialog shown from fragment. */
    public AppInviteDialog(Fragment fragment) {
    }

    /** Tells callback how invites end whose results reach callbackManager. */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Result> callback) {
        callbackManager.registerCallback(REQUEST_CODE, callback, data -> new Result());
    }

    /** Whether invites can be sent: the stand-in always can. */
    public static boolean canShow() {
        return true;
    }

    public static void show(Fragment fragment, AppInviteContent content) {
        Log.d("AppInviteDialog", "invited with " + content.getApplinkUrl() + " (" + content.getPreviewImageUrl() + ")");
        CallbackManager.deliverResult(fragment, REQUEST_CODE, new Intent());
    }
}
