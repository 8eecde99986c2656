/*
 * On click, registers a FacebookShareCallback on the fragment's shareDialog. If link content can
 * be shown, it then opens a Facebook share dialog for the app's web address.
 */
package com.QuavoVio.HopIn.Friends;

import android.net.Uri;
import android.view.View;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

final class FacebookShareClickListener implements View.OnClickListener {
    private InviteFragment fragment;
    
    FacebookShareClickListener(InviteFragment fragment) {
        this.fragment = fragment;
    }
    
    public final void onClick(View v) {
        // A new callback is registered on every click, before the canShow check.
        fragment.shareDialog.registerCallback(fragment.callbackManager, new FacebookShareCallback(fragment));
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            ShareLinkContent content = new ShareLinkContent.Builder()
            .setContentUrl(Uri.parse("http://www.app.example")).build();
            ShareDialog.show(fragment, content);
        }
    }
}
