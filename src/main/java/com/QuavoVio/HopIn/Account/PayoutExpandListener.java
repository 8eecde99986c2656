/*
 * Implements the a_2 callbacks for the payout section. a() switches the small icon to the remove
 * image and scrolls the page to the bottom. b() hides the keyboard and restores the add image.
 * Both write to SRPayment's package-private payoutSmallButton and scrollView fields.
 */
package com.QuavoVio.HopIn.Account;

import android.widget.ScrollView;

import com.QuavoVio.HopIn.Globals.GlobalFunctions;
import com.QuavoVio.HopIn.R;
import com.github.aakira.expandablelayout.a_2;

final class PayoutExpandListener implements a_2 {
    private SRPayment payment;

    PayoutExpandListener(SRPayment context) {
        this.payment = context;
    }

    @Override
    public void a() {
        payment.payoutSmallButton.setImageResource(R.drawable.ic_remove_black_24px);
        payment.scrollView.fullScroll(ScrollView.FOCUS_DOWN);
    }

    @Override
    public void b() {
        GlobalFunctions.hideKeyboard(payment);
        payment.payoutSmallButton.setImageResource(R.drawable.add_btn_small);
    }
}
