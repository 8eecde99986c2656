/*
 * Keeps a service in the foreground with an ongoing notification that opens a screen and offers a
 * clear button. onCreate calls initNotification once to set the id, title, request codes and
 * button label. Each start calls readIntent to refresh the message, then either starts the
 * foreground notification or reposts it under the same id. Subclasses supply both PendingIntents
 * through buildContentIntent.
 */
package com.QuavoVio.HopIn.GCM;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.QuavoVio.HopIn.R;

public abstract class ForegroundNotifService extends Service {

    protected int notificationId;
    protected String title;
    protected String message;
    protected int requestCode;
    protected int clearRequestCode;
    protected String actionLabel;
    private boolean foregroundStarted = false;

    @Override
    public IBinder onBind(Intent intent) {
        // We don't provide binding, so return null
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initNotification();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        readIntent(intent);

        // The first start must hand the notification to startForeground; later starts only replace
        // the posted one under the same id.
        if (foregroundStarted) {
            // The button uses clearRequestCode so its PendingIntent differs from the body's; with
            // FLAG_UPDATE_CURRENT and one shared code, both would resolve to a single
            // PendingIntent carrying the same exit flag.
            NotificationAction action = new NotificationAction(buildContentIntent(true, clearRequestCode), actionLabel, R.drawable.clear_destination);
            GcmRegistration.showRouteNotification(notificationId, title, message, buildContentIntent(false, requestCode), action);
        } else {
            foregroundStarted = true;
            NotificationAction action = new NotificationAction(buildContentIntent(true, clearRequestCode), actionLabel, R.drawable.clear_destination);
            Notification notification = GcmRegistration.buildNotification(title, message, buildContentIntent(false, requestCode), action);
            startForeground(notificationId, notification);
        }
        // Not sticky: if the system kills the service, it is not restarted until a new start
        // request arrives.
        return Service.START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // stopForeground(true) also removes the notification.
        if (foregroundStarted) {
            foregroundStarted = false;
            stopForeground(true);
        }
        super.onDestroy();
    }

    protected abstract void initNotification();

    protected abstract void readIntent(Intent intent);

    protected abstract PendingIntent buildContentIntent(boolean cancelButton, int requestCode);
}
