package com.QuavoVio.HopIn.Account;

import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.QuavoVio.HopIn.R;
import com.paypal.android.MEP.PayPalActivity;

import org.json.JSONObject;

/**
 * Asks the server for a PayPal preapproval key for the given PayPal email, then opens PayPal's
 * preapproval screen (request 3); SRPayment links the approved key it returns.
 */
final class PreapprovalTask extends AsyncTask<Void, Void, String> {
    private SRPayment payment;
    private String paypalEmail;

    PreapprovalTask(SRPayment payment, String paypalEmail) {
        this.payment = payment;
        this.paypalEmail = paypalEmail;
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        payment.session.show();
    }

    @Override
    protected final String doInBackground(Void... notUsed) {
        JSONObject result = payment.dataStore.getPreApprovalKey(paypalEmail);
        return result == null ? "" : result.optString("preapprovalKey");
    }

    @Override
    protected final void onPostExecute(String preapprovalKey) {
        payment.session.dismiss();
        if (preapprovalKey.length() > 0) {
            Intent intent = new Intent(payment, PayPalActivity.class);
            intent.putExtra("com.paypal.android.PREAPPROVAL_KEY", preapprovalKey);
            payment.startActivityForResult(intent, 3);
        } else {
            Toast.makeText(payment, R.string.paypal_preapproval_error, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected final void onCancelled() {
        payment.session.dismiss();
    }
}
