/*
 * Runs FriendActionsHelper.sendFriendAction for helper.user on a background thread and applies the
 * outcome on the UI thread. onPreExecute sets the button progress to 1. onPostExecute resets it to
 * 0, shows the accept success or error toast, and passes the new status (or null) to
 * helper.applyResult. On success it also cancels the user's notification and invalidates badge
 * counts.
 */
package com.QuavoVio.HopIn.Friends;

import android.os.AsyncTask;
import android.widget.Toast;

import com.QuavoVio.HopIn.BadgeCounts;
import com.QuavoVio.HopIn.R;
import com.QuavoVio.HopIn.GCM.GcmRegistration;
import com.QuavoVio.HopIn.Views.FriendStatus;

final class AcceptFriendTask extends AsyncTask<Void, Void, Boolean> {
    private FriendActionsHelper helper;
    /**
     * Replaced by doInBackground's result before onPostExecute reads it.
     */
    private FriendStatus status = FriendStatus.Friend;
    
    AcceptFriendTask(FriendActionsHelper helper) {
        this.helper = helper;
    }
    
    protected final Boolean doInBackground(Void... params) {
        status = FriendActionsHelper.sendFriendAction(helper);
        // The helper signals failure with a null status. Any other status counts as success, even
        // one other than Friend.
        return status != null;
    }
    
    protected final void onPostExecute(Boolean result) {
        if(helper.friendButton != null) {
            helper.friendButton.setProgress(0);
        }
        
        if (result) {
            Toast.makeText(helper.activity, String.format(helper.activity
                    .getString(R.string.send_accept_friend_success), helper.user.getDisplayName()),
                    Toast.LENGTH_SHORT).show();
            helper.applyResult(status);
            // The notification id is the user id plus 110, the same offset IgnoreFriendTask and
            // UnfriendTask cancel.
            GcmRegistration.cancelNotification(helper.activity, helper.user.getUserId()
                    + 110);
            BadgeCounts.invalidate();
        } else {
            Toast.makeText(helper.activity, R.string.send_accept_friend_error,
                    Toast.LENGTH_SHORT).show();
            helper.applyResult(null);
        }
    }
    
    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        if(helper.friendButton != null) {
            helper.friendButton.setProgress(1);
        }
    }
}
