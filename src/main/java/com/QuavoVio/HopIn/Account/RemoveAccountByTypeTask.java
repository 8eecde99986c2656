package com.QuavoVio.HopIn.Account;

import android.os.AsyncTask;
import android.widget.Toast;

import com.QuavoVio.HopIn.Globals.PermissionType;
import com.QuavoVio.HopIn.R;

import org.json.JSONObject;

/**
 * Removes the payment account of one type. When the removal makes room for the other method
 * (pendingRemoval), that method's entry opens next: PayPal after a card, the card form after PayPal.
 */
final class RemoveAccountByTypeTask extends AsyncTask<Void, Void, JSONObject> {
    private SRPayment payment;
    private PaymentType type;

    RemoveAccountByTypeTask(SRPayment payment, PaymentType type) {
        this.payment = payment;
        this.type = type;
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        payment.session.show();
    }

    @Override
    protected final JSONObject doInBackground(Void... notUsed) {
        return payment.dataStore.removePaymentAccount(type);
    }

    @Override
    protected final void onPostExecute(JSONObject result) {
        payment.session.dismiss();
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

    @Override
    protected final void onCancelled() {
        payment.session.dismiss();
    }
}
