package com.QuavoVio.HopIn.Account;

import android.os.AsyncTask;
import android.widget.Toast;

import com.QuavoVio.HopIn.R;

import org.json.JSONObject;

/**
 * Removes the payout bank account; the reload then empties the form.
 */
final class RemoveAccountTask extends AsyncTask<Void, Void, JSONObject> {
    private SRPayment payment;

    RemoveAccountTask(SRPayment payment) {
        this.payment = payment;
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        payment.session.show();
    }

    @Override
    protected final JSONObject doInBackground(Void... notUsed) {
        return payment.dataStore.removePayoutBankAccount();
    }

    @Override
    protected final void onPostExecute(JSONObject result) {
        payment.session.dismiss();
        if (result != null) {
            Toast.makeText(payment, R.string.payout_remove_success, Toast.LENGTH_SHORT).show();
            new LoadPaymentInfoTask(payment).execute();
        } else {
            Toast.makeText(payment, R.string.payment_remove_error, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected final void onCancelled() {
        payment.session.dismiss();
    }
}
