/*
 * Runs FriendActionsHelper.undoFriendAction for helper.user off the UI thread. Button progress is
 * 1 during the call and 0 after it. A fixed success or error toast follows, and helper.applyResult
 * receives the new status, or null when the helper returned null.
 */
package com.QuavoVio.HopIn.Friends;

import android.os.AsyncTask;
import android.widget.Toast;

import com.QuavoVio.HopIn.R;
import com.QuavoVio.HopIn.Views.FriendStatus;

final class CancelFriendRequestTask extends AsyncTask<Void, Void, Boolean> {
    private FriendActionsHelper helper;
    /**
     * Overwritten in doInBackground, so NotFriend only stands until the call returns.
     */
    private FriendStatus status = FriendStatus.NotFriend;
    
    CancelFriendRequestTask(FriendActionsHelper helper) {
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
            Toast.makeText(helper.activity, R.string.send_cancel_friend_request_success,
                    Toast.LENGTH_SHORT).show();
            helper.applyResult(status);
        } else {
            Toast.makeText(helper.activity, R.string.send_cancel_friend_request_error,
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
