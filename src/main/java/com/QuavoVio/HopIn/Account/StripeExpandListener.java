/*
 * Implements the a_2 callbacks for the Stripe section. a() shows the remove image. b() hides the
 * keyboard and sets the clear image when a card is linked, or the add image when none is.
 */
package com.QuavoVio.HopIn.Account;

import com.QuavoVio.HopIn.Globals.GlobalFunctions;
import com.QuavoVio.HopIn.R;
import com.github.aakira.expandablelayout.a_2;

final class StripeExpandListener implements a_2 {
    private SRPayment payment;

    StripeExpandListener(SRPayment context) {
        this.payment = context;
    }

    @Override
    public void a() {
        payment.stripeAddRemoveButton.setImageResource(R.drawable.ic_remove_black_24px);
    }

    @Override
    public void b() {
        GlobalFunctions.hideKeyboard(payment);

        // paymentDetails must be non-null here, or hasStripe cannot be called.
        if (payment.paymentDetails.hasStripe())
            payment.stripeAddRemoveButton.setImageResource(R.drawable.clear_destination);
        else
            payment.stripeAddRemoveButton.setImageResource(R.drawable.add_btn_small);
    }
}
