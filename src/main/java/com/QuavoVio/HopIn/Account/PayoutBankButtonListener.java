/*
 * Forwards a click on the payout bank button to a() on the activity's package-private payoutLayout
 * field.
 */
package com.QuavoVio.HopIn.Account;

import android.view.View;

final class PayoutBankButtonListener implements View.OnClickListener {
    private SRPayment payment;

    PayoutBankButtonListener (SRPayment context) {
        this.payment = context;
    }

    @Override
    public final void onClick(View v) {
        payment.payoutLayout.a();
    }
}
