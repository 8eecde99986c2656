/*
 * Turns a generated link into a plain-text Android share when no error came back. The ACTION_SEND
 * intent takes the invitation title as subject and the message, a blank line and the link as text.
 * It then opens a chooser and tracks a SHARE_LINK event naming the hosting activity.
 */
package com.QuavoVio.HopIn.Friends;

import android.content.Intent;

import com.QuavoVio.HopIn.R;
import com.QuavoVio.HopIn.analytics.ActionType;
import com.QuavoVio.HopIn.analytics.Analytics;
import com.QuavoVio.HopIn.analytics.MapEvent;
import com.QuavoVio.HopIn.analytics.TrackRequest;

final class ShareLinkCallback implements io.branch.referral.i {
    private InviteFragment fragment;
    
    ShareLinkCallback(InviteFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void a(final String url, io.branch.referral.q error) {
        if(error == null)
        {
            Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            
            sendIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, fragment.getString(R.string.invitation_title));
            sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, fragment.getString(R.string.invitation_message)
                    + "\n\n" + url);
            
            // The event is tracked as soon as the chooser is started, whether or not the user
            // picks a target.
            fragment.startActivity(Intent.createChooser(sendIntent, "Share link:"));
            
            new Analytics().track(new TrackRequest(ActionType.SHARE_LINK), new MapEvent(
                    null, "Android Share", true, fragment.activity.getClass().getSimpleName()));
        }
    }
}
