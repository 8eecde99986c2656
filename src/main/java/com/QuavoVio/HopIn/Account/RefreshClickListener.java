/*
 * Click handler that passes the payment screen it was given at construction to the static
 * SRPayment.reloadPayment; it keeps no other state.
 */
package com.QuavoVio.HopIn.Account;

import android.view.View;

/**
 * Reloads the payment screen when clicked
 */
final class RefreshClickListener implements View.OnClickListener {
    private SRPayment payment;
    RefreshClickListener(SRPayment sustainerBonus) {
        payment = sustainerBonus;
    }
    @Override
    public final void onClick(View v) {
        SRPayment.reloadPayment(payment);
    }
}
