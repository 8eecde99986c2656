/*
 * Asks the server to delete the payout bank account. A non-null answer counts as success: a
 * confirmation is shown and the payment info is loaded again, so the form shows no account. A null
 * answer shows the general removal error and nothing is reloaded.
 */
package com.QuavoVio.HopIn.Account;

import android.widget.Toast;

import com.QuavoVio.HopIn.R;

import org.json.JSONObject;

/**
 * Removes the payout bank account; the reload then empties the form.
 */
final class RemoveAccountTask extends PaymentTask<JSONObject> {
    RemoveAccountTask(SRPayment payment) {
        super(payment);
    }

    @Override
    protected final JSONObject doInBackground(Void... notUsed) {
        return payment.dataStore.removePayoutBankAccount();
    }

    @Override
    protected final void onDone(JSONObject result) {
        if (result != null) {
            Toast.makeText(payment, R.string.payout_remove_success, Toast.LENGTH_SHORT).show();
            new LoadPaymentInfoTask(payment).execute();
        } else {
            Toast.makeText(payment, R.string.payment_remove_error, Toast.LENGTH_LONG).show();
        }
    }
}
