/*
 * Runs FriendActionsHelper.undoFriendAction for helper.user on a background thread. Button
 * progress is 1 during the call and 0 after it. A toast naming the user reports success or
 * failure, and helper.applyResult receives the status or null. Success also cancels the
 * notification whose id is the user's id plus 110.
 */
package com.QuavoVio.HopIn.Friends;

import android.os.AsyncTask;
import android.widget.Toast;

import com.QuavoVio.HopIn.R;
import com.QuavoVio.HopIn.GCM.GcmRegistration;
import com.QuavoVio.HopIn.Views.FriendStatus;

final class UnfriendTask extends AsyncTask<Void, Void, Boolean> {
    private FriendActionsHelper helper;
    /**
     * Overwritten by undoFriendAction's result before onPostExecute reads it.
     */
    private FriendStatus status = FriendStatus.NotFriend;
    
    UnfriendTask(FriendActionsHelper helper) {
        this.helper = helper;
    }
    
    protected final Boolean doInBackground(Void... params) {
        status = FriendActionsHelper.undoFriendAction(helper);
        return status != null;
    }
    
    protected final void onPostExecute(Boolean result) {
        if(helper.friendButton != null) {
            helper.friendButton.setProgress(0);
        }
        
        if (result) {
            Toast.makeText(helper.activity, String.format(helper.activity
                    .getString(R.string.send_unfriend_success), helper.user.getDisplayName()),
                    Toast.LENGTH_SHORT).show();
            helper.applyResult(status);
            // Unlike IgnoreFriendTask and AcceptFriendTask, success does not invalidate badge
            // counts here.
            GcmRegistration.cancelNotification(helper.activity, helper.user.getUserId()
                    + 110);
        } else {
            Toast.makeText(
                    helper.activity,
                    String.format(helper.activity.getString(R.string.send_unfriend_error),
                            helper.user.getDisplayName()), Toast.LENGTH_SHORT).show();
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
