/*
 * Runs the foreground notification shown while a route is set. It fixes the id, title, request
 * codes 100 and 101 and the cancel label once. The message is rebuilt from the origin and
 * destination extras on each start. Both tap targets open the driver or the passenger route
 * screen, depending on the user's mode.
 */
package com.QuavoVio.HopIn.GCM;

import android.app.PendingIntent;
import android.content.Intent;

import com.QuavoVio.HopIn.Globals.GlobalFunctions;
import com.QuavoVio.HopIn.Matching.SRMapMatchingRouteDriver;
import com.QuavoVio.HopIn.Matching.SRMapMatchingRoutePassenger;
import com.QuavoVio.HopIn.R;
import com.QuavoVio.HopIn.Settings.UserSettings;

public class KillNtfRouteSet extends ForegroundNotifService {

    private String origin = null;
    private String destination = null;

    @Override
    protected final void initNotification() {
        notificationId = BaseNotification.NTFC_ROUTE_NOTIFICATION;
        title = getString(R.string.route_set_ntfc_title);
        requestCode = BaseNotification.ROUTE_NTFC_APP_REQUEST_CODE;
        clearRequestCode = requestCode+1;
        actionLabel = getString(R.string.route_cancel);
    }

    @Override
    protected final void readIntent(Intent intent) {
        origin = intent.getStringExtra("OriginStr");
        // Missing or empty extras become the fixed words Origin and Destination before formatting.
        if (!GlobalFunctions.isNotEmptyString(origin)) origin = "Origin";
        destination = intent.getStringExtra("DestinationStr");
        if (!GlobalFunctions.isNotEmptyString(destination)) destination = "Destination";

        message = getString(R.string.route_set_ntfc_msg, origin, destination);
    }

    @Override
    protected final PendingIntent buildContentIntent(boolean cancelButton, int requestCode) {
        Intent mapMatchingRouteIntent;
        // The mode is checked each time the intents are built, which happens on every start, so a
        // mode change takes effect on the next start.
        if (UserSettings.isStandardMode()) {
            mapMatchingRouteIntent = new Intent(this, SRMapMatchingRouteDriver.class);
        } else {
            mapMatchingRouteIntent = new Intent(this, SRMapMatchingRoutePassenger.class);
        }
        mapMatchingRouteIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // exit_route_btn tells the screen whether the clear button (true) or the body (false) was
        // tapped; IsFromNtf is set on every launch from here.
        mapMatchingRouteIntent.putExtra("exit_route_btn", cancelButton);
        mapMatchingRouteIntent.putExtra("IsFromNtf", true);
        // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with the same
        // request code and target, which is why the body and the button use different codes.
        return PendingIntent.getActivity(this, requestCode, mapMatchingRouteIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
