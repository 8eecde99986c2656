package com.QuavoVio.HopIn.Matching;

import android.view.View;

import com.QuavoVio.HopIn.Dialogs.ListDialog;
import com.QuavoVio.HopIn.R;

/**
 * Opens the payment method list of the route screen: row 0 electronic, row 1 cash, the order
 * MatchSelectRoute.onItemSelected reads.
 */
final class PaymentMethodClickListener implements View.OnClickListener {
    private MatchSelectRoute route;

    PaymentMethodClickListener(MatchSelectRoute route) {
        this.route = route;
    }

    @Override
    public void onClick(View v) {
        try {
            ListDialog.newInstance(R.string.payment_method_title, new String[]{
                    route.getString(R.string.payment_method_electronic),
                    route.getString(R.string.payment_method_cash)})
                    .show(route.getSupportFragmentManager(), "payment_method");
        } catch (IllegalStateException e) {
            // State already saved: no dialog
        }
    }
}
