/* Stand-in for Firebase's FirebaseInstanceIdService (not served by any registry here): tells the app its token changed. */
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** A service told of token refreshes: started with action com.google.firebase.INSTANCE_ID_EVENT. */
public class FirebaseInstanceIdService extends Service {
    /** Called when the token has to be fetched again. */
    public void onTokenRefresh() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        onTokenRefresh();
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
