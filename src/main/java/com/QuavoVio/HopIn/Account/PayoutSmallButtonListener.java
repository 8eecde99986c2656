/*
 * Forwards a click on the small payout icon to a() on payoutLayout, the same call
 * PayoutBankButtonListener makes, so both controls act alike.
 */
package com.QuavoVio.HopIn.Account;

import android.view.View;

final class PayoutSmallButtonListener implements View.OnClickListener {
    private SRPayment payment;

    PayoutSmallButtonListener (SRPayment context) {
        this.payment = context;
    }

    @Override
    public final void onClick(View v) {
        payment.payoutLayout.a();
    }
}
