/*
 * Suggests matches for a planned route on a given date. readPayload reads the match count and
 * display date, and prepare words the title and the singular or plural text. getContentIntent sets
 * the app-wide user mode from the payload, then picks one of four matching screens from that mode
 * and the repeat type. Building the content intent therefore changes UserSettings as a side
 * effect.
 */
package com.QuavoVio.HopIn.GCM.notifications;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.QuavoVio.HopIn.GCM.HopInGcmListenerService;
import com.QuavoVio.HopIn.Globals.DateUtils;
import com.QuavoVio.HopIn.Matching.SRMapMatchingRouteDriverRecur;
import com.QuavoVio.HopIn.Matching.SRMapMatchingRouteDriverStatic;
import com.QuavoVio.HopIn.Matching.SRMapMatchingRoutePassengerRecur;
import com.QuavoVio.HopIn.Matching.SRMapMatchingRoutePassengerStatic;
import com.QuavoVio.HopIn.R;
import com.QuavoVio.HopIn.Settings.UserMode;
import com.QuavoVio.HopIn.Settings.UserSettings;

import org.json.JSONException;
import org.json.JSONObject;

public final class PlanSuggestNotification extends JsonNotification {
    private String date;
    private int matchesCount;

    public PlanSuggestNotification(Context context, int type, JSONObject payload) {
        super(context,
                type,
                payload,
                180,
                R.drawable.ntfc_active_route,
                HopInGcmListenerService.PLAN_SUGGEST_ACTION);
    }

    @Override
    protected final void readPayload() throws JSONException {
        this.matchesCount = this.payload.getInt("matches_num");
        // my_date is read twice: formatted here for the title, and raw in getContentIntent as
        // recurDate.
        this.date = DateUtils.toDisplayDate(this.payload.getString("my_date"));
    }

    @Override
    protected final boolean isEnabled() {
        if (!super.isEnabled()) {
            return false;
        }

        // The preference is stored as a string with default "1" and must parse as an integer, or
        // parseInt throws NumberFormatException.
        int prefFrequency = Integer.parseInt(
                this.prefs.getString("notifications_suggest",
                        Integer.toString(1)));

        // A frequency of 0 turns these notifications off
        return (prefFrequency != 0);
    }

    @Override
    protected final void prepare() {
        // Finish building the notification
        this.title = String.format(this.context.getString(R.string.ntfc_title_plan_suggest), this.date);

        // Exactly one match uses the singular string; 0, or 2 and more, use the plural format, so
        // 3 fills in "3".
        if (this.matchesCount == 1) {
            this.text = this.context.getString(R.string.ntfc_msg_plan_suggest_one);
        } else {
            this.text = String.format(
                    this.context.getString(R.string.ntfc_msg_plan_suggest_many),
                    this.matchesCount);
        }
    }

    @Override
    protected final PendingIntent getContentIntent() {
        Intent intent;

        if (this.payload.optString("my_route_type").equals("offer")) {
            // optString gives an empty string for a missing key, so any value other than "offer",
            // including an absent one, selects MODE_SECONDARY.
            UserSettings.setUserMode(UserMode.MODE_PRIMARY);
        } else {
            UserSettings.setUserMode(UserMode.MODE_SECONDARY);
        }

        // isStandardMode below reads the mode just set, so these two steps must stay in this
        // order. "normal" picks the static screens, and any other or missing value picks the
        // recurring ones.
        if (this.payload.optString("my_repeat_type").equals("normal")) {
            if (UserSettings.isStandardMode()) {
                intent = new Intent(this.context, SRMapMatchingRouteDriverStatic.class);
            } else {
                intent = new Intent(this.context, SRMapMatchingRoutePassengerStatic.class);
            }
        } else {
            if (UserSettings.isStandardMode()) {
                intent = new Intent(this.context, SRMapMatchingRouteDriverRecur.class);
            } else {
                intent = new Intent(this.context, SRMapMatchingRoutePassengerRecur.class);
            }
        }

        // Add notification flag
        this.extras.putBoolean("IsFromNtf", true);
        // optInt yields 0 when my_route_id is missing or not a number.
        this.extras.putInt("RouteId", this.payload.optInt("my_route_id"));
        this.extras.putString("recurDate", this.payload.optString("my_date"));

        intent.putExtras(this.extras);

        return PendingIntent.getActivity(this.context, this.notificationId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
