package com.QuavoVio.HopIn.Account;

import android.content.Intent;
import android.widget.Toast;

import com.QuavoVio.HopIn.R;
import com.paypal.android.MEP.PayPalActivity;

import org.json.JSONObject;

/**
 * Asks the server for a PayPal preapproval key for the given PayPal email, then opens PayPal's
 * preapproval screen (request 3); SRPayment links the approved key it returns.
 */
final class PreapprovalTask extends PaymentTask<String> {
    private String paypalEmail;

    PreapprovalTask(SRPayment payment, String paypalEmail) {
        super(payment);
        this.paypalEmail = paypalEmail;
    }

    @Override
    protected final String doInBackground(Void... notUsed) {
        JSONObject result = payment.dataStore.getPreApprovalKey(paypalEmail);
        return result == null ? "" : result.optString("preapprovalKey");
    }

    @Override
    protected final void onDone(String preapprovalKey) {
        if (preapprovalKey.length() > 0) {
            Intent intent = new Intent(payment, PayPalActivity.class);
            intent.putExtra("com.paypal.android.PREAPPROVAL_KEY", preapprovalKey);
            payment.startActivityForResult(intent, 3);
        } else {
            Toast.makeText(payment, R.string.paypal_preapproval_error, Toast.LENGTH_LONG).show();
        }
    }
}
