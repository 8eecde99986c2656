/* Stand-in for PayPal MPL's FlowState (not served by any registry here): the state of the PayPal flow; nothing here starts a flow, so it shows no dialog and no payment. */
package com.paypal.android.MEP;

import android.app.Activity;

/**
 * The running PayPal flow: screen scale, shown dialog and payment.
 */
public final class FlowState {
    private static final FlowState INSTANCE = new FlowState();

    private final int dialogId = -1;
    private Payment payment;

    private FlowState() {
    }

    public static FlowState getInstance() {
        return INSTANCE;
    }

    /** The display density of the live PayPal screen, 1 without one. */
    public float getScale() {
        Activity activity = PayPalActivity.getInstance();
        return activity == null ? 1f : activity.getResources().getDisplayMetrics().density;
    }

    /** The shown dialog, -1 for none. */
    public int getDialogId() {
        return dialogId;
    }

    /** The payment of the flow, null for none. */
    public Payment getPayment() {
        return payment;
    }

    /** A payment of the flow. */
    public static final class Payment {
        private final String displayText;

        Payment(String displayText) {
            this.displayText = displayText;
        }

        public String getDisplayText() {
            return displayText;
        }
    }
}
