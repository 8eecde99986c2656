package com.QuavoVio.HopIn.Account;

import android.widget.Toast;

import com.QuavoVio.HopIn.Globals.GlobalFunctions;
import com.QuavoVio.HopIn.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the balance and payment methods and shows them. A screen that never got them closes.
 */
final class LoadPaymentInfoTask extends PaymentTask<JSONObject> {
    LoadPaymentInfoTask(SRPayment payment) {
        super(payment);
    }

    @Override
    protected final JSONObject doInBackground(Void... notUsed) {
        return payment.dataStore.getPaymentInfo();
    }

    @Override
    protected final void onDone(JSONObject result) {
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
}
