/*
 * Every click forwards to onPaypalAddRemoveClicked on the payment screen, the same handler the
 * wide PayPal button calls.
 */
package com.QuavoVio.HopIn.Account;

import android.view.View;

/**
 * The small add/remove PayPal button.
 */
final class PaypalAddRemoveButtonListener implements View.OnClickListener {
    private SRPayment payment;

    PaypalAddRemoveButtonListener(SRPayment context) {
        this.payment = context;
    }

    @Override
    public final void onClick(View v) {
        payment.onPaypalAddRemoveClicked();
    }
}
