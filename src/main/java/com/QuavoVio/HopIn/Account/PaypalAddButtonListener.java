package com.QuavoVio.HopIn.Account;

import android.view.View;

/**
 * The wide PayPal button: adds or removes PayPal like its small twin.
 */
final class PaypalAddButtonListener implements View.OnClickListener {
    private SRPayment payment;

    PaypalAddButtonListener(SRPayment context) {
        this.payment = context;
    }

    @Override
    public final void onClick(View v) {
        payment.onPaypalAddRemoveClicked();
    }
}
