/*
 * Notifies that a passenger boarded, titled with the payload's displayName and a fixed string.
 * readPayload puts broadcast_type 7 and the match ID into extras for MAP_MATCHING_ROUTE_ACTION.
 * isEnabled returns true without consulting super.isEnabled or any preference.
 */
package com.QuavoVio.HopIn.GCM.notifications;

import android.content.Context;

import com.QuavoVio.HopIn.GCM.HopInGcmListenerService;
import com.QuavoVio.HopIn.R;

import org.json.JSONException;
import org.json.JSONObject;

public final class PassengerBoardingNotification extends JsonNotification {
    private String displayName;

    public PassengerBoardingNotification(Context context, int type, JSONObject payload) {
        super(context,
                type,
                payload,
                150,
                R.drawable.board_car,
                HopInGcmListenerService.MAP_MATCHING_ROUTE_ACTION);
    }

    @Override
    protected final void readPayload() throws JSONException {
        this.displayName = this.payload.getString("displayName");

        // Build extras for intent
        this.extras.putByte("broadcast_type", (byte) 7);
        // A missing match_id or displayName throws, and shouldShow then skips the notification.
        this.extras.putInt("MatchId", this.payload.getInt("match_id"));
        this.extras.putString("DisplayName", this.displayName);
    }

    @Override
    protected final boolean isEnabled() {
        // Always true, so the boarding notice cannot be turned off in settings.
        return true;
    }

    @Override
    protected final void prepare() {
        // Finish building the notification
        this.title = this.displayName;
        this.text = this.context.getString(R.string.passenger_boarding_notification);
    }
}
