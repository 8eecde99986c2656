/*
 * Starts a Facebook app invite when its button is clicked. It builds a Branch object carrying the
 * current user's id and display name, plus link properties naming the hosting activity. It creates
 * a fresh AppInviteDialog on the fragment and registers a FacebookInviteCallback with the
 * fragment's callbackManager. Then it requests a link whose result goes to AppInviteLinkCallback.
 */
package com.QuavoVio.HopIn.Friends;

import android.view.View;

import com.QuavoVio.HopIn.Profile.UserProfileLoader;
import com.QuavoVio.HopIn.R;
import com.facebook.share.widget.AppInviteDialog;
import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.util.LinkProperties;

final class FacebookInviteClickListener implements View.OnClickListener {
    private InviteFragment fragment;
    
    FacebookInviteClickListener(InviteFragment fragment) {
        this.fragment = fragment;
    }
    
    public final void onClick(View v) {
        BranchUniversalObject universalObject = new BranchUniversalObject().a("fb_invite/1")
                .b(fragment.getString(R.string.invitation_title))
                .c(fragment.getString(R.string.invitation_message))
                .d("http://www.app.example/Facebook_Invite.png")
                .a("userId", Integer.toString(UserProfileLoader.getUser().getUserId()))
                .a("userName", UserProfileLoader.getUser().getDisplayName());
        
        final LinkProperties linkProperties = new LinkProperties().c("Facebook")
                .b(fragment.activity.getClass().getSimpleName()).a("App Invite");
        
        // The dialog and its callback must exist before the link request starts, because
        // AppInviteLinkCallback shows fragment.appInviteDialog when the link arrives.
        fragment.appInviteCallback = new FacebookInviteCallback(fragment);
        fragment.appInviteDialog = new AppInviteDialog(fragment);
        fragment.appInviteDialog.registerCallback(fragment.callbackManager, fragment.appInviteCallback);
        
        universalObject.a(fragment.activity, linkProperties, new AppInviteLinkCallback(fragment));
    }
}
