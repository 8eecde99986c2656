/*
 * Behaves like RefreshClickListener: each click passes the stored payment screen to
 * SRPayment.reloadPayment, and nothing is validated in this class.
 */
package com.QuavoVio.HopIn.Account;

import android.view.View;

/**
 * Reloads the payment screen when clicked
 */
final class ValidateClickListener implements View.OnClickListener {
    private SRPayment payment;
    ValidateClickListener(SRPayment sustainerBonus) {
        payment = sustainerBonus;
    }
    @Override
    public final void onClick(View v) {
        SRPayment.reloadPayment(payment);
    }
}
