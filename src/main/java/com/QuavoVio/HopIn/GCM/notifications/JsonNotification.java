package com.QuavoVio.HopIn.GCM.notifications;

import android.content.Context;

import com.QuavoVio.HopIn.GCM.BaseNotification;
import com.QuavoVio.HopIn.Globals.GlobalFunctions;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base for notifications built from a GCM JSON payload. The payload is parsed inside shouldShow,
 * so parsing failures decide visibility.
 */
public abstract class JsonNotification extends BaseNotification {

    protected JSONObject payload;

    public JsonNotification(Context context,
							  int type,
							  JSONObject jsonPayload,
							  int notificationId,
							  int smallIconResId,
							  String broadcastName) {
        super(context, type, notificationId, smallIconResId, broadcastName);
        this.payload = jsonPayload;
    }

    @Override
    protected final boolean shouldShow() {
        // Only JSONException is caught, reported and turned into "don't show". Other runtime
        // exceptions propagate, and extras set before a failure stay in the bundle.
        try {
            readPayload();
        } catch (JSONException ex) {
            GlobalFunctions.reportException(ex);
            return false;
        }

        return true;
    }

    /**
     * Extract data for the notification out of an incoming GCM payload object.
     *
     * @throws JSONException if failed to read data out of the JSON payload.
     */
    protected abstract void readPayload() throws JSONException;
}
