/*
 * Tracks the outcome of a Facebook link share as SHARE analytics events. Success is tracked with
 * the hosting activity's simple class name. Cancel is tracked with an ErrorInfo whose message is
 * "Cancel". An error is tracked with the exception's localized message and also shows an error
 * toast; no other path shows one.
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
import com.facebook.share.Sharer;

final class FacebookShareCallback implements FacebookCallback<Sharer.Result> {
    private InviteFragment fragment;
    
    FacebookShareCallback(InviteFragment fragment) {
        this.fragment = fragment;
    }
    
    public final void onSuccess(Sharer.Result result) {
        new Analytics().track(new TrackRequest(ActionType.SHARE), new MapEvent(null, "Facebook",
                true, fragment.activity.getClass().getSimpleName()));
    }
    
    /**
     * Cancel and error both track SHARE with a false flag, so only the ErrorInfo message tells
     * them apart.
     */
    public final void onCancel() {
        new Analytics().trackWithError(new TrackRequest(ActionType.SHARE), new MapEvent(null,
                "Facebook", false, fragment.activity.getClass().getSimpleName()), new ErrorInfo(
                        "Facebook Share", "", "Cancel"));
    }
    
    public final void onError(FacebookException e) {
        Toast.makeText(fragment.activity, R.string.share_error, Toast.LENGTH_SHORT).show();
        
        new Analytics().trackWithError(new TrackRequest(ActionType.SHARE), new MapEvent(null,
                "Facebook", false, fragment.activity.getClass().getSimpleName()), new ErrorInfo(
                        "Facebook Share", "", e.getLocalizedMessage()));
    }
}
