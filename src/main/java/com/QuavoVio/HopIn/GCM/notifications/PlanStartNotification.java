/*
 * Announces that a planned route is starting, with a fixed title and text that formats in the
 * payload's displayName. Tapping it opens SRPlannedRoutes. isEnabled is always true, so neither
 * preferences nor super.isEnabled can hide it.
 */
package com.QuavoVio.HopIn.GCM.notifications;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.QuavoVio.HopIn.GCM.HopInGcmListenerService;
import com.QuavoVio.HopIn.Planned.SRPlannedRoutes;
import com.QuavoVio.HopIn.R;

import org.json.JSONException;
import org.json.JSONObject;

public final class PlanStartNotification extends JsonNotification {
    private String displayName;

    public PlanStartNotification(Context context, int type, JSONObject payload) {
        super(context,
                type,
                payload,
                170,
                R.drawable.ntfc_active_route,
                HopInGcmListenerService.PLAN_START_ACTION);
    }

    @Override
    protected final void readPayload() throws JSONException {
        // Only displayName is required, and its absence throws and stops the notification.
        this.displayName = this.payload.getString("displayName");

        // Build extras for intent
        this.extras.putByte("broadcast_type", (byte) 8);
    }

    @Override
    protected final boolean isEnabled() {
        return true;
    }

    @Override
    protected final void prepare() {
        // Finish building the notification
        this.title = this.context.getString(R.string.ntfc_title_plan_start);
        this.text = String.format(this.context.getString(R.string.ntfc_msg_plan_start), this.displayName);
    }

    @Override
    protected final PendingIntent getContentIntent() {
        Intent intent = new Intent(this.context, SRPlannedRoutes.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // Add notification flag
        this.extras.putBoolean("IsFromNtf", true);

        intent.putExtras(this.extras);

        // The request code is the constant 10, not notificationId. PlannedRouteNotification builds
        // an intent for the same screen with the same code, so with FLAG_UPDATE_CURRENT they share
        // one PendingIntent and the latest extras replace the earlier ones.
        return PendingIntent.getActivity(this.context, 10, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
