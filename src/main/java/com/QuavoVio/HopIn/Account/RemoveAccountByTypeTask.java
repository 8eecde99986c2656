package com.QuavoVio.HopIn.Account;

import android.widget.Toast;

import com.QuavoVio.HopIn.Globals.PermissionType;
import com.QuavoVio.HopIn.R;

import org.json.JSONObject;

/**
 * Removes the payment account of one type. When the removal makes room for the other method
 * (pendingRemoval), that method's entry opens next: PayPal after a card, the card form after PayPal.
 */
final class RemoveAccountByTypeTask extends PaymentTask<JSONObject> {
    private PaymentType type;

    RemoveAccountByTypeTask(SRPayment payment, PaymentType type) {
        super(payment);
        this.type = type;
    }

    @Override
    protected final JSONObject doInBackground(Void... notUsed) {
        return payment.dataStore.removePaymentAccount(type);
    }

    @Override
    protected final void onDone(JSONObject result) {
        if (result == null) {
            payment.pendingRemoval = false;
            Toast.makeText(payment, R.string.payment_remove_error, Toast.LENGTH_LONG).show();
            return;
        }

        new LoadPaymentInfoTask(payment).execute();

        if (payment.pendingRemoval) {
            payment.pendingRemoval = false;
            if (type == PaymentType.Stripe) {
                if (payment.permissions.checkPermission(PermissionType.requestCode)) {
                    payment.showAddPaypalAdaptiveDialog();
                }
            } else {
                payment.stripeLayout.a(true);
            }
        }
    }
}
