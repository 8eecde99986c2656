/*
 * On click, builds a Branch object with the invitation title, message, image, and the current
 * user's id and display name. It adds link properties naming the hosting activity and requests a
 * link, and ShareLinkCallback turns the result into an Android share chooser. It differs from the
 * Facebook invite path only in the identifier and channel strings it passes and in needing no
 * dialog setup.
 */
package com.QuavoVio.HopIn.Friends;

import android.view.View;

import com.QuavoVio.HopIn.Profile.UserProfileLoader;
import com.QuavoVio.HopIn.R;
import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.util.LinkProperties;

final class GeneralShareClickListener implements View.OnClickListener {
    private InviteFragment fragment;
    
    GeneralShareClickListener(InviteFragment fragment) {
        this.fragment = fragment;
    }
    
    public final void onClick(View v) {
        BranchUniversalObject universalObject = new BranchUniversalObject().a("Android_share/1")
                .b(fragment.getString(R.string.invitation_title))
                .c(fragment.getString(R.string.invitation_message))
                .d("http://www.app.example/Facebook_Invite.png")
                .a("userId", Integer.toString(UserProfileLoader.getUser().getUserId()))
                .a("userName", UserProfileLoader.getUser().getDisplayName());
        
        final LinkProperties linkProperties = new LinkProperties().c("Android Share")
                .b(fragment.activity.getClass().getSimpleName()).a("App Invite");
        
        universalObject.a(fragment.activity, linkProperties, new ShareLinkCallback(fragment));
    }
}
