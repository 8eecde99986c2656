/* Stand-in for PayPal MPL's PayPalActivity (not served by any registry here): the PayPal screen; it answers unpaid (RESULT_CANCELED) unless a test set a pay key. */
package com.paypal.android.MEP;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The PayPal payment / pre-approval screen. It closes at once with its answer, and is the live
 * instance the MPL views broadcast to while it exists.
 */
public final class PayPalActivity extends Activity {
    public static final String pushDialogAction = "com.paypal.android.MEP.PUSH_DIALOG_";
    public static final String notifyAction = "com.paypal.android.MEP.NOTIFY";
    public static final String pushAlternateDialogAction = "com.paypal.android.MEP.PUSH_ALT_DIALOG_";
    public static final String alternateNotifyAction = "com.paypal.android.MEP.ALT_NOTIFY";

    /** Set by a test only: the next started screen answers RESULT_OK with this pay key (used once). */
    public static String testPayKey;

    private static PayPalActivity instance;

    /** The live screen, or null. */
    public static PayPalActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        String payKey = testPayKey;
        testPayKey = null;
        if (payKey == null) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra("com.paypal.android.PAY_KEY", payKey));
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
