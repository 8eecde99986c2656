/*
 * Builds live match notifications for a route: request, accept, deny, cancelled request and
 * cancelled match. readPayload adds the parsed response type to notificationType, which both
 * prepare and getActions switch on, so it must run first. It also stores the match and route IDs
 * in extras. getContentIntent and getActions target the driver or passenger map screen chosen by
 * UserSettings.isStandardMode, and only a request gets Accept and Deny buttons.
 */
package com.QuavoVio.HopIn.GCM.notifications;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.QuavoVio.HopIn.GCM.HopInGcmListenerService;
import com.QuavoVio.HopIn.GCM.NotificationAction;
import com.QuavoVio.HopIn.Globals.GlobalFunctions;
import com.QuavoVio.HopIn.Matching.SRMapMatchingRoute;
import com.QuavoVio.HopIn.Matching.SRMapMatchingRouteDriver;
import com.QuavoVio.HopIn.Matching.SRMapMatchingRoutePassenger;
import com.QuavoVio.HopIn.R;
import com.QuavoVio.HopIn.Settings.UserSettings;

import org.json.JSONException;
import org.json.JSONObject;

public final class MatchNotification extends JsonNotification {
    private String displayName;

    public MatchNotification(Context context, int type, JSONObject payload) {
        super(context,
                type,
                payload,
                130,
                R.drawable.match,
                HopInGcmListenerService.MAP_MATCHING_ROUTE_ACTION);

        // Set in the constructor, so it holds for every response type; PlannedMatchNotification
        // sets the same value.
        this.priority = 2;
    }

    @Override
	protected final void readPayload() throws JSONException {
        int type = SRMapMatchingRoute.parseResponseType(this.payload.getString("type"));
		// Cases 3 to 7 in prepare and getActions are reached only through this sum of the
		// constructor's type and the parsed response type. Any other sum leaves title and text
		// unset.
		this.notificationType += type;
        int matchId = this.payload.getInt("match_id");

		// Build extras for intent
        this.extras.putByte("broadcast_type", (byte) 4);
        this.extras.putInt("MatchResponseType", type);
        this.extras.putInt("RouteId", this.payload.getInt("route_id"));
        // matchId also feeds the ID below: match 5 gives 135, so every update for one match shares
        // that ID and its request code.
        this.extras.putInt("MatchId", matchId);
        this.displayName = this.payload.getString("displayName");

		// Build the unique ID of the notification
		this.notificationId = matchId + 130;
	}

    @Override
	protected final boolean isEnabled() {
		// Shown only when the base-activity flag is set, the user is not logged out,
		// super.isEnabled passes and notifications_match is on (default true).
		if (!GlobalFunctions.isBaseActivityFlag() ||
				GlobalFunctions.isLoggedOut() ||
				!super.isEnabled()) {
			return false;
		}

        return this.prefs.getBoolean("notifications_match", true);
	}

    @Override
	protected final void prepare() {
        switch (this.notificationType) {
		case 3:
            // autoCancel is cleared only for the request, the one case that also gets action
            // buttons.
            this.autoCancel = false;
            this.title = this.context.getString(R.string.match_notfc_title_req);
            this.text = String.format(
					this.context.getString(R.string.notification_match_request),
                    this.displayName);
			break;

		case 4:
            this.title = this.context.getString(R.string.match_notfc_title_accept);
            this.text = String.format(
					this.context.getString(R.string.notification_match_accept),
                    this.displayName);
			break;

		case 5:
            this.title = this.context.getString(R.string.match_notfc_title_deny);
            this.text = String.format(
					this.context.getString(R.string.notification_match_deny),
                    this.displayName);
			break;

		case 6:
            this.title = this.context.getString(R.string.match_notfc_title_req_cancel);
            this.text = String.format(
					this.context.getString(R.string.notification_match_cancel_request),
                    this.displayName);
			break;

		case 7:
            this.title = this.context.getString(R.string.match_notfc_title_match_cancel);
            this.text = String.format(
					this.context.getString(R.string.notification_match_cancel_match),
                    this.displayName);
            // Only a cancelled match replaces the constructor's icon with match_cancel.
            this.iconResId = R.drawable.match_cancel;
			break;

		default:
			break;
		}
	}

    @Override
	protected final PendingIntent getContentIntent() {
        Intent intent;

		// The driver screen is used in standard mode and the passenger screen otherwise. CLEAR_TOP
		// with SINGLE_TOP reuses an existing instance on top instead of stacking a new one.
		if (UserSettings.isStandardMode()) {
            intent = new Intent(this.context, SRMapMatchingRouteDriver.class);
		} else {
            intent = new Intent(this.context, SRMapMatchingRoutePassenger.class);
		}

        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);

		// Add notification flag
        this.extras.putBoolean("IsFromNtf", true);

		intent.putExtras(this.extras);

        // The buttons use negative codes, so this body intent carries no leftover NtfMatchResponse.
        return PendingIntent.getActivity(this.context, this.notificationId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
	}

    @Override
	protected final NotificationAction[] getActions() {
		int i = 0;
        NotificationAction[] actions = null;
        Intent intent = null;
        PendingIntent pendingIntent;

        // Any type other than a request returns null actions.
        switch (this.notificationType) {
		case 3:
            actions = new NotificationAction[]{
                    new NotificationAction(
                            null, this.context.getString(R.string.common_accept),
                            R.drawable.check),
                    new NotificationAction(
                            null, this.context.getString(R.string.common_deny),
                            R.drawable.clear_destination),
            };

            for (i = 0; i < actions.length; i++) {
				// Get proper intent
				if (UserSettings.isStandardMode()) {
                    intent = new Intent(this.context, SRMapMatchingRouteDriver.class);
				} else {
                    intent = new Intent(this.context, SRMapMatchingRoutePassenger.class);
				}

                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_SINGLE_TOP);

				// Add notification flag
                this.extras.putBoolean("IsFromNtf", true);

                // The button index is the response: 0 for Accept, 1 for Deny. putExtras copies the
                // bundle, so each intent keeps its own value even though this.extras is
                // overwritten on the next pass.
                this.extras.putInt("NtfMatchResponse", i);

				intent.putExtras(this.extras);

                // A code per match and button keeps the PendingIntents distinct.
                pendingIntent = PendingIntent.getActivity(this.context, -2 * this.notificationId - i, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
				// For example, match 5 has ID 135, so the body uses 135 and the buttons use -270
				// and -271. Match 6 gets -272 and -273, so no two pairs overlap.
				actions[i].setIntent(pendingIntent);
			}
			break;

		default:
			break;
		}

		return actions;
	}
}
