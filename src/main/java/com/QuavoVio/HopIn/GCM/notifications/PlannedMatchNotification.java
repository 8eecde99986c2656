/*
 * Builds match notifications for planned routes, with the same five response cases as
 * MatchNotification. Each text also names the route date, and there are no action buttons. The
 * constructor fixes the base type at 2 so that the response type added in readPayload lands in
 * cases 3 to 7 of prepare, and it flags SRPlannedRoutes to refresh on resume. getContentIntent
 * sets the app-wide user mode from the payload, then picks a static or recurring, driver or
 * passenger matching screen.
 */
package com.QuavoVio.HopIn.GCM.notifications;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.QuavoVio.HopIn.GCM.HopInGcmListenerService;
import com.QuavoVio.HopIn.Globals.DateUtils;
import com.QuavoVio.HopIn.Matching.SRMapMatchingRoute;
import com.QuavoVio.HopIn.Matching.SRMapMatchingRouteDriverRecur;
import com.QuavoVio.HopIn.Matching.SRMapMatchingRouteDriverStatic;
import com.QuavoVio.HopIn.Matching.SRMapMatchingRoutePassengerRecur;
import com.QuavoVio.HopIn.Matching.SRMapMatchingRoutePassengerStatic;
import com.QuavoVio.HopIn.Planned.SRPlannedRoutes;
import com.QuavoVio.HopIn.R;
import com.QuavoVio.HopIn.Settings.UserMode;
import com.QuavoVio.HopIn.Settings.UserSettings;

import org.json.JSONException;
import org.json.JSONObject;

public final class PlannedMatchNotification extends JsonNotification {
    private String dateText;
    private String displayName;

    public PlannedMatchNotification(Context context, JSONObject payload) {
        super(context,
                2,
                payload,
                130,
                R.drawable.match,
                HopInGcmListenerService.MAP_MATCHING_ROUTE_ACTION);

        this.priority = 2;
        // Set at construction, before readPayload runs, so it is set even for payloads that later
        // fail to parse.
        SRPlannedRoutes.refreshOnResume = true;
    }

    @Override
	protected final void readPayload() throws JSONException {
        this.dateText = DateUtils.toDisplayDate(this.payload.getString("my_date"));
        this.displayName = this.payload.getString("displayName");
        int responseType = SRMapMatchingRoute.parseResponseType(this.payload.getString("type"));
        // With base 2, response type 1 gives case 3, the request, and 5 gives case 7, the
        // cancelled match. Other values fall to default and leave title and text unset.
        this.notificationType += responseType;
        int matchId = this.payload.getInt("match_id");

		// Build the unique ID of the notification & extra data for intent
        this.notificationId = matchId + 130;
        // The ID above is matchId + 130, the same offset MatchNotification uses, so a planned and
        // a live update for one match share that ID.
        this.extras.putInt("MatchId", matchId);
        this.extras.putInt("RouteId", this.payload.getInt("route_id"));
        this.extras.putByte("broadcast_type", (byte) 4);
        this.extras.putInt("MatchResponseType", responseType);
	}

    @Override
	protected final boolean isEnabled() {
		if (!super.isEnabled()) {
			return false;
		}

		// Shares the notifications_match preference with MatchNotification but skips its login and
		// base-activity checks.
		return this.prefs.getBoolean("notifications_match", true);
	}

    @Override
	protected final void prepare() {
        switch (this.notificationType) {
		case 3:
            this.title = this.context.getString(R.string.match_notfc_title_req);
            this.text = String.format(this.context.getString(R.string.notification_plan_match_request), this.displayName, this.dateText);
			break;

		case 4:
            this.title = this.context.getString(R.string.match_notfc_title_accept);
            // The accept string takes the date first and the name second, unlike the other four
            // cases.
            this.text = String.format(this.context.getString(R.string.notification_plan_match_accept), this.dateText, this.displayName);
			break;

		case 5:
            this.title = this.context.getString(R.string.match_notfc_title_deny);
            this.text = String.format(this.context.getString(R.string.notification_plan_match_deny), this.displayName, this.dateText);
			break;

		case 6:
            this.title = this.context.getString(R.string.match_notfc_title_req_cancel);
            this.text = String.format(this.context.getString(R.string.notification_plan_match_cancel_request), this.displayName, this.dateText);
			break;

		case 7:
            this.title = this.context.getString(R.string.match_notfc_title_match_cancel);
            this.text = String.format(this.context.getString(R.string.notification_plan_match_cancel_match), this.displayName, this.dateText);
            this.iconResId = R.drawable.match_cancel;
			break;

		default:
			break;
		}
	}

    @Override
	protected final PendingIntent getContentIntent() {
        Intent intent;

        // A missing my_route_type counts as not "offer", because optString returns an empty
        // string. The mode set here is what isStandardMode reads next.
        if (this.payload.optString("my_route_type").equals("offer")) {
            UserSettings.setUserMode(UserMode.MODE_PRIMARY);
        } else {
            UserSettings.setUserMode(UserMode.MODE_SECONDARY);
        }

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

        // Unlike PlanSuggestNotification, RouteId is not overwritten here, so the screen gets the
        // route_id stored in readPayload.
        intent.putExtras(this.extras);

        return PendingIntent.getActivity(this.context, this.notificationId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
