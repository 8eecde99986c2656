/*
 * Defines the common path for showing a push notification. A subclass is built with a context,
 * type, notification id, icon and an optional broadcast action. show() asks shouldShow(), lets
 * prepare() fill in title, text, extras and flags, broadcasts the extras, and then posts the
 * system notification through GcmRegistration.showNotification. Subclasses may override
 * getContentIntent and getActions to add a tap target and buttons; both default to null. The type,
 * id and request-code constants here are also used by the listener service and the foreground
 * services.
 */
package com.QuavoVio.HopIn.GCM;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.QuavoVio.HopIn.BadgeCounts;
import com.QuavoVio.HopIn.R;

public abstract class BaseNotification {

    protected SharedPreferences prefs;
    protected Context context;
    protected int notificationType;
    protected int notificationId;
    protected int iconResId;
    /**
     * These defaults hold unless prepare() changes them; title starts empty while text starts
     * null, and a null text later keeps the system notification from being posted.
     */
    protected boolean autoCancel = true;
    protected int priority = Notification.PRIORITY_DEFAULT;
    protected String title = "";
    protected String text;
    protected Bundle extras;
    private String broadcastAction;
    private Intent broadcastIntent;

    /* MESSAGE TYPES */
    public static final int NTFC_TYPE_LOCATION = 1;
    public static final int NTFC_TYPE_MATCHING = 2;
    public static final int NTFC_TYPE_RECEIVED_CHAT = 10;
    public static final int NTFC_TYPE_RECEIVED_COMMENT = 11;
    public static final int NTFC_TYPE_RECEIVED_FRIEND_REQUEST = 12;
    public static final int NTFC_TYPE_PLAN_START = 21;
    public static final int NTFC_TYPE_PLANNED_HOPIN_MATCHING = 20;
    public static final int NTFC_TYPE_PLAN_SUGGEST = 22;

    public static final int NTFC_TYPE_PASSENGER_BOARDING = 30;
    public static final int NTFC_TYPE_MATCH_FINISH = 31;
    public static final int NTFC_TYPE_PING = 32;

    //NOTIFICATION ID'S
    public static final int NTFC_ROUTE_NOTIFICATION = 10;
    public static final int NTFC_MATCHED_NOTIFICATION = 11;

    /**
     * Request codes for the route and matched notifications' PendingIntents; the foreground
     * services use these for a tap on the body and the value plus one (101, 111) for the clear
     * button, so the two PendingIntents stay distinct.
     */
    public static final int ROUTE_NTFC_APP_REQUEST_CODE = 100;
    public static final int MATCHED_NTFC_APP_REQUEST_CODE = 110;

    /**
     * Request code handed to the Play Services error dialog in GcmRegistration.checkPlayServices.
     */
    public static final int PLAY_SERVICE_RESOLUTION_REQUEST = 9000;

    public BaseNotification(Context pContext, int pNotificationType, int pNotificationId, int pIconResId, String pBroadcastAction) {
        context = pContext;
        notificationType = pNotificationType;
        notificationId = pNotificationId;
        // -1 means no icon was given, so the app logo is used instead.
        if (pIconResId == -1) {
            iconResId = R.drawable.logo_sima_no_bgr;
        } else {
            iconResId = pIconResId;
        }
        broadcastAction = pBroadcastAction;
        extras = new Bundle();
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Final so every subclass keeps this order: prepare() runs only after shouldShow() agrees, and
     * the broadcast goes out before the user's notification setting is checked, so in-app
     * listeners still get the event when notifications are switched off.
     */
    public final void show() {
        if (shouldShow()) {
            prepare();
            boolean sendBroadCast = false;
            if (broadcastAction != null && !broadcastAction.isEmpty()) {
                sendBroadCast = true;
            }
            if (sendBroadCast) {
                broadcastIntent = new Intent(broadcastAction);
                boolean hasExtras = false;
                // The extras bundle is attached only when prepare() put something in it.
                if (extras != null && !extras.isEmpty()) {
                    hasExtras = true;
                }
                if (hasExtras) {
                    broadcastIntent.putExtras(extras);
                }

                context.sendBroadcast(broadcastIntent);
            }
            // notificationId becomes the NotificationManager id, so a later notification with the
            // same id replaces the earlier one.
            if (isEnabled() && text != null) {
                GcmRegistration.showNotification(false, notificationId, iconResId, autoCancel, priority, title, text, getContentIntent(), getActions());
            }
        }
    }

    protected boolean isEnabled() {
        // A preference that was never set counts as enabled.
        return prefs.getBoolean("notifications_receive", true);
    }

    protected abstract void prepare();

    protected abstract boolean shouldShow();

    protected PendingIntent getContentIntent() {
        return null;
    }

    protected NotificationAction[] getActions() {
        return null;
    }

    protected final void sendSystemStatus() {
        BadgeCounts.invalidate();
        context.sendBroadcast(new Intent("com.QuavoVio.HopIn.SystemStatus"));
    }
}
