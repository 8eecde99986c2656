/*
 * Runs FriendActionsHelper.sendFriendAction for helper.user off the UI thread. Button progress is
 * 1 while the call runs and 0 afterwards. The task then shows a fixed success or error toast and
 * passes the new status to helper.applyResult, or null when the helper returned null.
 */
package com.QuavoVio.HopIn.Friends;

import android.os.AsyncTask;
import android.widget.Toast;

import com.QuavoVio.HopIn.R;
import com.QuavoVio.HopIn.Views.FriendStatus;

final class SendFriendRequestTask extends AsyncTask<Void, Void, Boolean> {
    private FriendActionsHelper helper;
    private FriendStatus status = FriendStatus.RequestSent;
    
    SendFriendRequestTask(FriendActionsHelper helper) {
        this.helper = helper;
    }
    
    protected final Boolean doInBackground(Void... params) {
        status = FriendActionsHelper.sendFriendAction(helper);
        // AcceptFriendTask uses the same sendFriendAction call; only the toasts and follow-up
        // steps differ.
        return status != null;
    }
    
    protected final void onPostExecute(Boolean result) {
        if(helper.friendButton != null) {
            helper.friendButton.setProgress(0);
        }
        
        if (result) {
            Toast.makeText(helper.activity, R.string.send_friend_request_success,
                    Toast.LENGTH_SHORT).show();
            helper.applyResult(status);
        } else {
            Toast.makeText(helper.activity, R.string.send_friend_request_error,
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
