/*
 * Groups static helpers that build and post the app's notifications, using the application context
 * and default shared preferences. The instance side checks for Google Play Services and starts
 * token registration. RegistrationTask reads and writes this instance's activity and regId fields
 * directly, so register() needs an instance built with a live activity. Registration state is a
 * single boolean under "gcm_reg_id" in the default preferences: markRegistered and
 * markUnregistered set it, and isRegistered reads it.
 */
package com.QuavoVio.HopIn.GCM;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.NotificationCompat;

import com.QuavoVio.HopIn.Base.SRApplication;
import com.QuavoVio.HopIn.Dialogs.DialogUtils;
import com.QuavoVio.HopIn.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;

public final class GcmRegistration implements GoogleApiClient.OnConnectionFailedListener {

    String regId;
    FragmentActivity activity;

    /**
     * Posts an ongoing notification with the active-route icon, default priority and one button;
     * ForegroundNotifService uses it to update its notification in place after the first start.
     */
    public static void showRouteNotification(int notificationType, String title, String text, PendingIntent contentIntent, NotificationAction action) {
        showNotification(true, notificationType, R.drawable.ntfc_active_route, true, Notification.PRIORITY_DEFAULT, title, text, contentIntent, new NotificationAction[]{action});
    }

    /**
     * notificationType serves as the NotificationManager id, so the caller picks which posted
     * notification is replaced; BaseNotification, for example, passes its notificationId here.
     */
    public static void showNotification(boolean onGoing, int notificationType, int iconResId, boolean autoCancel, int priority, String title, String text, PendingIntent contentIntent, NotificationAction[] actions) {
        NotificationManager mNM = (NotificationManager) SRApplication.appContext.getSystemService(Context.NOTIFICATION_SERVICE);

        // Cancel previous notification
        mNM.cancel(notificationType);

        // Set the info for the views that show in the notification panel.
        Notification notification = createNotification(onGoing, iconResId, autoCancel, priority, title, text, contentIntent, actions);

        // Send the notification.
        mNM.notify(notificationType, notification);
    }

    /**
     * Builds without posting, for startForeground; otherwise like showRouteNotification but at
     * PRIORITY_MAX.
     */
    public static Notification buildNotification(String title, String text, PendingIntent contentIntent, NotificationAction action) {
        return createNotification(true, R.drawable.ntfc_active_route, true, Notification.PRIORITY_MAX, title, text, contentIntent, new NotificationAction[]{action});
    }

    /**
     * BigTextStyle lets the full text show when the notification is expanded. Non-ongoing
     * notifications take their sound and vibration from preferences, while ongoing ones cannot
     * auto-cancel and stay until removed in code.
     */
    private static Notification createNotification(boolean onGoing, int iconResId, boolean autoCancel, int priority, String title, String text, PendingIntent contentIntent, NotificationAction[] actions) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(SRApplication.appContext)
                .setSmallIcon(iconResId)
                .setContentTitle(title)
                .setContentText(text);

        NotificationCompat.BigTextStyle bigStyle = new NotificationCompat.BigTextStyle();
        bigStyle.bigText(text);
        builder.setStyle(bigStyle);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(SRApplication.appContext);

        if (!onGoing) {
            String ringtone = prefs.getString("notifications_new_message_ringtone", "");
            builder.setSound(Uri.parse(ringtone));

            // Vibration follows the notifications_vibrate setting, which defaults to on; lights
            // are used either way.
            if (prefs.getBoolean("notifications_vibrate", true)) {
                builder.setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
            } else {
                builder.setDefaults(Notification.DEFAULT_LIGHTS);
            }

            builder.setAutoCancel(autoCancel);
        } else {
            // For ongoing notifications the autoCancel argument is ignored.
            builder.setAutoCancel(false);
            builder.setOngoing(true);
        }

        // A null array means no buttons; otherwise each entry becomes one action button, in array
        // order.
        if (actions != null) {
            for (int i = 0; i < actions.length; ++i) {
                builder.addAction(actions[i].getIcon(), actions[i].getTitle(), actions[i].getIntent());
            }
        }
        builder.setPriority(priority);
        builder.setContentIntent(contentIntent);
        return builder.build();
    }

    public static final void cancelNotification(Context context, int notificationId) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(notificationId);
    }

    public static boolean isRegistered() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(SRApplication.appContext);
        return prefs.getBoolean("gcm_reg_id", false);
    }

    /**
     * Clears every key in the default preferences, not only the registration flag, so settings
     * such as notifications_receive also fall back to their defaults.
     */
    public static void clearRegistration() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(SRApplication.appContext);
        prefs.edit().clear().commit();
    }

    public GcmRegistration(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConnectionFailed(ConnectionResult connectionResult) { }

    /** Check the device to make sure it has the Google Play Services APK. */
    public final boolean checkPlayServices() {
        // Any result other than SUCCESS returns false. A user-resolvable error shows Google's own
        // dialog, whose result comes back under request code 9000; any other error shows the app's
        // message dialog.
        boolean supported = true;
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = googleApiAvailability.isGooglePlayServicesAvailable(activity);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (googleApiAvailability.isUserResolvableError(resultCode)) {
                googleApiAvailability.getErrorDialog(activity, resultCode, BaseNotification.PLAY_SERVICE_RESOLUTION_REQUEST).show();
            } else {
                DialogUtils.showMessageDialog(activity, R.string.gcm_play_services_error_title, R.string.gcm_play_services_error_msg, true, null);
            }
            supported = false;
        }
        return supported;
    }

    /**
     * Fetches the registration ID asynchronously and sends it to the server
     * when the user is logged in.
     */
    public final void register() {
        // Runs in the background; the outcome arrives later as the GCM_REGISTRATION broadcast sent
        // from RegistrationTask.onPostExecute.
        new RegistrationTask(this).execute();
    }

    public static void markRegistered() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(SRApplication.appContext);
        prefs.edit().putBoolean("gcm_reg_id", true).commit();
    }

    public static void markUnregistered() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(SRApplication.appContext);
        prefs.edit().putBoolean("gcm_reg_id", false).commit();
    }

    public final String getRegId() {
        return regId;
    }

}
