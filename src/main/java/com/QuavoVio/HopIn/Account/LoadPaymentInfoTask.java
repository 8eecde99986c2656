package com.QuavoVio.HopIn.Account;

import android.os.AsyncTask;
import android.widget.Toast;

import com.QuavoVio.HopIn.Globals.GlobalFunctions;
import com.QuavoVio.HopIn.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the balance and payment methods and shows them. A screen that never got them closes.
 */
final class LoadPaymentInfoTask extends AsyncTask<Void, Void, JSONObject> {
    private SRPayment payment;

    LoadPaymentInfoTask(SRPayment payment) {
        this.payment = payment;
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        payment.session.show();
    }

    @Override
    protected final JSONObject doInBackground(Void... notUsed) {
        return payment.dataStore.getPaymentInfo();
    }

    @Override
    protected final void onPostExecute(JSONObject result) {
        payment.session.dismiss();
        try {
            if (result != null) {
                payment.paymentDetails = new PaymentDetails(result);
                payment.refreshUi();
                return;
            }
        } catch (JSONException e) {
            GlobalFunctions.reportException(e);
        }

        Toast.makeText(payment, R.string.payment_info_error, Toast.LENGTH_LONG).show();
        // The buttons need payment details; without any the screen cannot be used.
        if (payment.paymentDetails == null) {
            payment.finish();
        }
    }

    @Override
    protected final void onCancelled() {
        payment.session.dismiss();
    }
}
