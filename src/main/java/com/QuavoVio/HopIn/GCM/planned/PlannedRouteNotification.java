/*
 * Shows a fixed-text planned-route notification that is always enabled and opens SRPlannedRoutes
 * with IsFromNtf set.
 */
package com.QuavoVio.HopIn.GCM.planned;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.QuavoVio.HopIn.GCM.HopInGcmListenerService;
import com.QuavoVio.HopIn.Planned.SRPlannedRoutes;

public final class PlannedRouteNotification extends PlannedNotificationBase {

	public PlannedRouteNotification(Context context) {
		super(context, HopInGcmListenerService.PLAN_START_ACTION);
	}

	@Override
	protected final boolean isEnabled() {
		return true;
	}

	@Override
	protected final void prepare() {
		title = "HopIn";
		text = "Sam";
	}

	@Override
	protected final PendingIntent getContentIntent() {
		// The extras here hold only what this class puts in, since there is no payload to read.
		Intent intent = new Intent(context, SRPlannedRoutes.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);

		// Add notification flag
		extras.putBoolean("IsFromNtf", true);
		intent.putExtras(extras);

		// Uses request code 10 with the same target as PlanStartNotification, so the two share a
		// PendingIntent and the later extras replace the earlier ones.
		return PendingIntent.getActivity(context, 10, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
	}
}
