/*
 * Passes a GCM ping to the GCM_PING broadcast name without showing anything. readPayload reads
 * nothing and cannot throw, so shouldShow always returns true, while isEnabled always returns
 * false.
 */
package com.QuavoVio.HopIn.GCM.notifications;

import android.content.Context;

import org.json.JSONObject;

public final class PingNotification extends JsonNotification {

    public PingNotification(Context context, int type, JSONObject payload) {
        super(context,
                type,
                payload,
                -1, /* notificationId is not needed for ping */
                -1, /* iconId is not needed for ping */
                "com.QuavoVio.HopIn.GCM_PING");
    }

    @Override
    protected final void readPayload() {}

    @Override
	protected final boolean isEnabled() {
		return false;
	}

    @Override
	protected final void prepare() { }
}
