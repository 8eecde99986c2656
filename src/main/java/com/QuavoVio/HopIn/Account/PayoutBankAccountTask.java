/*
 * Sends the payout bank details to the server in the background. On success it shows a
 * confirmation, calls b() on the payout layout and reloads the payment info so the screen shows
 * the saved account. On failure it shows an error and leaves the form and its input as they were.
 */
package com.QuavoVio.HopIn.Account;

import android.widget.Toast;

import com.QuavoVio.HopIn.R;

import org.json.JSONObject;

/**
 * Saves the bank account the driver's earnings are paid out to, then closes the form and reloads.
 */
final class PayoutBankAccountTask extends PaymentTask<JSONObject> {
    private PayoutBankDetails details;

    PayoutBankAccountTask(SRPayment payment, PayoutBankDetails details) {
        super(payment);
        this.details = details;
    }

    @Override
    protected final JSONObject doInBackground(Void... notUsed) {
        return payment.dataStore.addPayoutBankAccount(details);
    }

    @Override
    protected final void onDone(JSONObject result) {
        if (result != null) {
            Toast.makeText(payment, R.string.payout_save_success, Toast.LENGTH_SHORT).show();
            payment.payoutLayout.b();
            new LoadPaymentInfoTask(payment).execute();
        } else {
            Toast.makeText(payment, R.string.payout_save_error, Toast.LENGTH_LONG).show();
        }
    }
}
