package com.QuavoVio.HopIn.Account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.paypal.android.sdk.payments.PayPalConfiguration;
import com.paypal.android.sdk.payments.PayPalService;

/**
 * Starts and stops the PayPal SDK service the payment screen needs while it is open. The service
 * runs without a network: no money moves.
 */
final class PayPalServiceHelper {
    private PayPalServiceHelper() {
    }

    static void startPayPalService(Activity activity) {
        Intent intent = new Intent(activity, PayPalService.class);
        intent.putExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION,
                new PayPalConfiguration().environment(PayPalConfiguration.ENVIRONMENT_NO_NETWORK));
        activity.startService(intent);
    }

    static void stopPayPalService(Context context) {
        context.stopService(new Intent(context, PayPalService.class));
    }
}
