/*
 * Base for planned-route notifications that carry no payload. It passes type 21, ID 170 and icon
 * -1, and shouldShow always returns true because there is nothing to parse.
 */
package com.QuavoVio.HopIn.GCM.planned;

import android.content.Context;

import com.QuavoVio.HopIn.GCM.BaseNotification;

public abstract class PlannedNotificationBase extends BaseNotification {

    public PlannedNotificationBase(Context context, String broadcastAction) {
        super(context,
                21,
                170,
                -1,
                broadcastAction);
    }

    @Override
    protected final boolean shouldShow() {
        return true;
    }
}
