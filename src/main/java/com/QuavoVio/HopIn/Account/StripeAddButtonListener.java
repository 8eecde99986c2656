package com.QuavoVio.HopIn.Account;

import android.view.View;

/**
 * The wide card button: acts as the small card button (StripeButtonListener) does.
 */
final class StripeAddButtonListener implements View.OnClickListener {
    private final StripeButtonListener twin;

    StripeAddButtonListener(SRPayment context) {
        this.twin = new StripeButtonListener(context);
    }

    @Override
    public final void onClick(View v) {
        twin.onClick(v);
    }
}
