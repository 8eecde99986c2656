/*
 * Runs the foreground notification shown while a match is in progress. initNotification fixes its
 * id, title, request codes (110 for the body, 111 for the button) and default button label. The
 * message is rebuilt from the origin and destination extras on each start. Both tap targets open
 * SRMatchInProgress, with a flag telling whether the exit button was pressed.
 */
package com.QuavoVio.HopIn.GCM;

import android.app.PendingIntent;
import android.content.Intent;

import com.QuavoVio.HopIn.Globals.GlobalFunctions;
import com.QuavoVio.HopIn.Matching.SRMatchInProgress;
import com.QuavoVio.HopIn.R;

public class KillNtfMatched extends ForegroundNotifService {

    private String origin = null;
    private String destination = null;

    @Override
    protected final void initNotification() {
        notificationId = BaseNotification.NTFC_MATCHED_NOTIFICATION;
        title = getString(R.string.matched_ntfc_title);
        requestCode = BaseNotification.MATCHED_NTFC_APP_REQUEST_CODE;
        clearRequestCode = requestCode+1;
        actionLabel = getString(R.string.match_cancel);
    }

    @Override
    protected final void readIntent(Intent intent) {
        boolean journeyCompleted = intent.getBooleanExtra("update_match_ntfc", false);

        // initNotification runs only in onCreate, so once the completed label is set it stays for
        // later starts of the same service instance.
        if (journeyCompleted) {
            actionLabel = getString(R.string.match_completed);
        }

        origin = intent.getStringExtra("OriginStr");
        // A missing or empty extra falls back to a fixed word, so the message format always gets
        // two arguments.
        if (!GlobalFunctions.isNotEmptyString(origin)) origin = "Origin";
        destination = intent.getStringExtra("DestinationStr");
        if (!GlobalFunctions.isNotEmptyString(destination)) destination = "Destination";

        message = getString(R.string.matched_ntfc_msg, origin, destination);
    }

    @Override
    protected final PendingIntent buildContentIntent(boolean cancelButton, int requestCode) {
        Intent matchInProgressIntent = new Intent(this, SRMatchInProgress.class);
        // Brings an existing SRMatchInProgress forward, clearing activities above it, instead of
        // stacking a new instance.
        matchInProgressIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        matchInProgressIntent.putExtra("exit_match_btn", cancelButton);
        return PendingIntent.getActivity(this, requestCode, matchInProgressIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

}
