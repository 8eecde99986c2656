package com.QuavoVio.HopIn.Account;

import android.widget.Toast;

import com.QuavoVio.HopIn.Dialogs.DialogUtils;
import com.QuavoVio.HopIn.Profile.UserProfileLoader;
import com.QuavoVio.HopIn.R;

import org.json.JSONObject;

/**
 * Links a payment account to the user: a PayPal authorization code, a PayPal preapproval key or a
 * card token. A refused link by a user whose email is not verified leads to the
 * "emailNotVerified" dialog, which opens the account tab of the profile editor.
 */
final class AddPaymentAccountTask extends PaymentTask<JSONObject> {
    private PaymentType type;
    private String authCode;

    AddPaymentAccountTask(SRPayment payment, PaymentType type, String authCode) {
        super(payment);
        this.type = type;
        this.authCode = authCode;
    }

    @Override
    protected final JSONObject doInBackground(Void... notUsed) {
        return payment.dataStore.addPaymentAccount(type, authCode);
    }

    @Override
    protected final void onDone(JSONObject result) {
        if (result != null) {
            new LoadPaymentInfoTask(payment).execute();
        } else if (UserProfileLoader.hasUser() && !UserProfileLoader.getUser().isEmailVerified()) {
            DialogUtils.showMessageDialog(payment, R.string.email_not_verified_title,
                    R.string.email_not_verified_msg, true, "emailNotVerified");
        } else {
            Toast.makeText(payment, R.string.payment_add_error, Toast.LENGTH_LONG).show();
        }
    }
}
