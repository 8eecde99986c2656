/*
 * Calls ServerApi.ignoreUser for helper.user from a background thread and applies the result on
 * the UI thread. Unlike the other friend tasks, it calls the server directly and turns the
 * returned JSON into a status with helper.parseUser. Afterwards the button progress resets to 0
 * and a toast naming the user appears. helper.applyResult then gets the status or null. On success
 * it also cancels the user's notification and invalidates badge counts.
 */
package com.QuavoVio.HopIn.Friends;

import android.os.AsyncTask;
import android.widget.Toast;

import com.QuavoVio.HopIn.R;
import com.QuavoVio.HopIn.BadgeCounts;
import com.QuavoVio.HopIn.GCM.GcmRegistration;
import com.QuavoVio.HopIn.Views.FriendStatus;
import com.QuavoVio.HopIn.net.ServerApi;

import org.json.JSONObject;

final class IgnoreFriendTask extends AsyncTask<Void, Void, Boolean> {
    private FriendActionsHelper helper;
    /**
     * Replaced by parseUser's result in doInBackground before onPostExecute reads it.
     */
    private FriendStatus status = FriendStatus.Ignored;
    
    IgnoreFriendTask(FriendActionsHelper helper) {
        this.helper = helper;
    }
    
    protected final Boolean doInBackground(Void... voids) {
        ServerApi api = new ServerApi(helper.activity);
        JSONObject json = api.ignoreUser(helper.user.getUserId());
        // A null from parseUser makes the task report failure and pass null to applyResult.
        status = helper.parseUser(json);
        return (status != null);
    }
    
    protected final void onPostExecute(Boolean result) {
        if(helper.friendButton != null) {
            helper.friendButton.setProgress(0);
        }
        
        if (result) {
            Toast.makeText(
                    helper.activity,
                    String.format(
                            helper.activity.getString(R.string.send_ignore_friend_success),
                            helper.user.getDisplayName()), Toast.LENGTH_SHORT).show();
            helper.applyResult(status);
            GcmRegistration.cancelNotification(helper.activity, helper.user.getUserId()
                    + 110);
            BadgeCounts.invalidate();
        } else {
            Toast.makeText(
                    helper.activity,
                    String.format(
                            helper.activity.getString(R.string.send_ignore_friend_error),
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
