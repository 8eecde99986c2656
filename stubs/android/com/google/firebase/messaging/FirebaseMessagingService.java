/* Stand-in for Firebase's FirebaseMessagingService (not served by any registry here): turns a delivered push into a RemoteMessage. */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

/**
 * A service receiving pushes. A push arrives as it does on the device: the service is started
 * with an intent (action com.google.firebase.MESSAGING_EVENT) whose extras are the message.
 */
public class FirebaseMessagingService extends Service {
    /** Called with each message that arrives. */
    public void onMessageReceived(RemoteMessage message) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            Bundle extras = intent.getExtras();
            onMessageReceived(new RemoteMessage(extras == null ? new Bundle() : extras));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
