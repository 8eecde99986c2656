/*
 * Handles a click on the Stripe add/remove icon in three cases. With a card linked, it asks to
 * remove the card. With a plain PayPal account linked, it offers to remove PayPal first, using the
 * "remove_current_paypal" tag that sets pendingRemoval. Otherwise it calls a() on stripeLayout.
 * SRPayment.onDialogConfirmed answers both dialog tags.
 */
package com.QuavoVio.HopIn.Account;

import android.view.View;

import com.QuavoVio.HopIn.Dialogs.DialogUtils;
import com.QuavoVio.HopIn.R;

final class StripeButtonListener implements View.OnClickListener {
    private SRPayment payment;

    StripeButtonListener(SRPayment context) {
        this.payment = context;
    }

    @Override
    public final void onClick(View v) {
        if (payment.paymentDetails.hasStripe()) {
            DialogUtils.showYesNoDialog(payment, R.string.stripe_remove_account,
                    R.string.common_are_you_sure, R.string.common_remove, R.string.common_cancel,
                    false, "removeStripe");
        } else if (payment.paymentDetails.hasPaypal()) {
            DialogUtils.showYesNoDialog(payment, R.string.unique_payment_dlg_title,
                    R.string.unique_payment_stripe_dlg_msg, R.string.common_remove,
                    R.string.common_cancel, true, "remove_current_paypal");
        } else {
            payment.stripeLayout.a();
        }
    }
}
