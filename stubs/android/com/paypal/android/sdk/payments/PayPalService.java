/* Stand-in for the PayPal Android SDK's PayPalService (not served by any registry here): keeps the configuration it is started with and logs; it never contacts PayPal. */
package com.paypal.android.sdk.payments;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

/**
 * The PayPal background service. Billing answers unpaid here, so it only logs.
 */
public final class PayPalService extends Service {
    /** Intent extra holding the PayPalConfiguration. */
    public static final String EXTRA_PAYPAL_CONFIGURATION =
            "com.paypal.android.sdk.paypalConfiguration";

    private static final String TAG = "PayPalService";

    private PayPalConfiguration configuration;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.hasExtra(EXTRA_PAYPAL_CONFIGURATION)) {
            configuration = intent.getParcelableExtra(EXTRA_PAYPAL_CONFIGURATION);
        }
        Log.i(TAG, "started offline with " + configuration);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "stopped");
        super.onDestroy();
    }
}
