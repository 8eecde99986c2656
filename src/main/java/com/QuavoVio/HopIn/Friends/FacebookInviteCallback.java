/*
 * Handles the outcome of the Facebook app invite dialog opened by AppInviteLinkCallback. Success
 * shows a toast and tracks an INVITE event. Cancel tracks INVITE_CANCEL with the message "Cancel"
 * and shows no toast. An error shows a toast and tracks INVITE_CANCEL with the exception's
 * localized message. Each path reads fragment.activity, so it must already be set.
 */
package com.QuavoVio.HopIn.Friends;

import android.widget.Toast;

import com.QuavoVio.HopIn.R;
import com.QuavoVio.HopIn.analytics.ActionType;
import com.QuavoVio.HopIn.analytics.Analytics;
import com.QuavoVio.HopIn.analytics.ErrorInfo;
import com.QuavoVio.HopIn.analytics.MapEvent;
import com.QuavoVio.HopIn.analytics.TrackRequest;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.widget.AppInviteDialog;

final class FacebookInviteCallback implements FacebookCallback<AppInviteDialog.Result> {
    private InviteFragment fragment;
    
    FacebookInviteCallback(InviteFragment fragment) {
        this.fragment = fragment;
    }
    
    public final void onSuccess(AppInviteDialog.Result result) {
        Toast.makeText(fragment.activity, R.string.invitation_sent_success, Toast.LENGTH_SHORT).show();
        
        new Analytics().track(new TrackRequest(ActionType.INVITE), new MapEvent(null, "Facebook",
                true, fragment.activity.getClass().getSimpleName()));
    }
    
    public final void onCancel() {
        new Analytics().trackWithError(new TrackRequest(ActionType.INVITE_CANCEL), new MapEvent(null,
                "Facebook", false, null), new ErrorInfo(fragment.activity.getClass().getSimpleName(), "", "Cancel"));
    }
    
    public final void onError(FacebookException e) {
        Toast.makeText(fragment.activity, R.string.invitation_sent_error, Toast.LENGTH_SHORT).show();
        
        // Errors are tracked under INVITE_CANCEL as well, so cancellations and failures differ
        // only in the ErrorInfo message.
        new Analytics().trackWithError(new TrackRequest(ActionType.INVITE_CANCEL), new MapEvent(null,
                "Facebook", false, null), new ErrorInfo(fragment.activity.getClass().getSimpleName(), "",
                        e.getLocalizedMessage()));
    }
}
