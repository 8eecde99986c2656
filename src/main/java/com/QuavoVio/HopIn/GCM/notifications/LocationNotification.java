/*
 * Relays the other party's position on a route to the LocationListener broadcast name instead of
 * showing anything. That is why both IDs are -1 and isEnabled is always false.
 */
package com.QuavoVio.HopIn.GCM.notifications;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public final class LocationNotification extends JsonNotification {

    public LocationNotification(Context context, int type, JSONObject payload) {
        super(context,
                type,
                payload,
                -1, /* notificationId is not needed for location fetching */
                -1, /* iconId is not needed for location fetching */
                "com.QuavoVio.HopIn.LocationListener");
    }

    @Override
	protected final void readPayload() throws JSONException {
        this.extras.putByte("broadcast_type",
                (byte) 3);
        // The user_id and route_id are read before the coordinates, and any missing one aborts the
        // whole message through shouldShow.
        this.extras.putInt("UserId", this.payload.getInt("user_id"));
        this.extras.putInt("RouteId", this.payload.getInt("route_id"));
		// Latitude comes first and longitude second; a missing or non-numeric value throws, and
		// shouldShow drops the whole message.
		double[] otherPartyLoc =
                {this.payload.getDouble("lat"),
                        this.payload.getDouble("lng")};

        this.extras.putDoubleArray("OtherPartyLocation", otherPartyLoc);
	}

    @Override
	protected final boolean isEnabled() {
		return false;
	}

    @Override
	protected final void prepare() { }
}
