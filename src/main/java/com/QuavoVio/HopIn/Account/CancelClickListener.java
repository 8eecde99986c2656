/*
 * Click handler that passes its stored payment screen to the static SRPayment.cancelPendingRemoval
 * each time it is clicked.
 */
package com.QuavoVio.HopIn.Account;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
    private SRPayment payment;
    CancelClickListener(SRPayment sustainerBonus) {
        payment = sustainerBonus;
    }
    @Override
    public final void onClick(View v) {
        SRPayment.cancelPendingRemoval(payment);
    }
}
