/*
 * Calls FriendActionsHelper.undoFriendAction for helper.user on a background thread. onPreExecute
 * sets the button progress to 1. onPostExecute resets it to 0, shows a toast formatted with the
 * user's display name, and hands the status (or null on failure) to helper.applyResult. Badge
 * counts are invalidated on success only.
 */
package com.QuavoVio.HopIn.Friends;

import android.os.AsyncTask;
import android.widget.Toast;

import com.QuavoVio.HopIn.R;
import com.QuavoVio.HopIn.BadgeCounts;
import com.QuavoVio.HopIn.Views.FriendStatus;

final class CancelIgnoreRequestTask extends AsyncTask<Void, Void, Boolean> {
    private FriendActionsHelper helper;
    /**
     * Assigned from undoFriendAction in doInBackground before onPostExecute reads it, so
     * RequestReceived does not reach applyResult.
     */
    private FriendStatus status = FriendStatus.RequestReceived;
    
    CancelIgnoreRequestTask(FriendActionsHelper helper) {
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
            Toast.makeText(
                    helper.activity,
                    String.format(
                            helper.activity.getString(R.string.send_cancel_ignore_success),
                            helper.user.getDisplayName()), Toast.LENGTH_SHORT).show();
            helper.applyResult(status);
            // Badge counts are invalidated only after a successful change; a failure leaves them
            // as they were.
            BadgeCounts.invalidate();
        } else {
            Toast.makeText(
                    helper.activity,
                    String.format(
                            helper.activity.getString(R.string.send_cancel_ignore_error),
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
