/*
 * Receives the result of a Branch link request. When no error came back and the Facebook app
 * invite dialog can show, it opens the fragment's appInviteDialog with that link as the app link.
 */
package com.QuavoVio.HopIn.Friends;

import com.facebook.share.model.AppInviteContent;
import com.facebook.share.widget.AppInviteDialog;

final class AppInviteLinkCallback implements io.branch.referral.i {
    private InviteFragment fragment;
    
    AppInviteLinkCallback(InviteFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void a(final String url, io.branch.referral.q error) {
        // On an error nothing is shown and nothing is tracked.
        if(error == null) {
            if (AppInviteDialog.canShow()) {
                AppInviteContent content = new AppInviteContent.Builder()
                .setApplinkUrl(url)
                .setPreviewImageUrl("http://www.app.example/Facebook_Invite.png")
                .build();
                // FacebookInviteClickListener creates and registers this dialog before it requests
                // the link.
                fragment.appInviteDialog.show(fragment, content);
            }
        }
    }
}
