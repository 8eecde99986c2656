/*
 * Builds the user's payment state from one server response: linked accounts from "methods", credit
 * from "balance" and an optional payout bank from "payOutBankAccount". Queries such as hasStripe
 * or getPaypalAccount walk the accounts list in order and answer from the first match. The object
 * is Parcelable so SRPayment can save and restore it. The Parcel constructor and writeToParcel
 * must handle credit, payoutBank and accounts in the same order.
 */
package com.QuavoVio.HopIn.Account;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static com.QuavoVio.HopIn.Globals.GlobalFunctions.isNotEmptyString;

/**
 * This class contains the payment and credit details associated with a user's account.
 * These details are stored and retrieved from the server.
 */

public class PaymentDetails implements Parcelable {
    private CreditDetails credit; // the account credit
    /**
     * Stays null when the response has no "payOutBankAccount", which is why hasPayoutBank checks
     * for null first.
     */
    private PayoutBankDetails payoutBank;
    private ArrayList<PaymentAccountDetails> accounts;

    public static final Parcelable.Creator<PaymentDetails> CREATOR =
            new PaymentDetailsCreator();

    /**
     * Starts with unloaded credit (balance -1) and an empty account list; payoutBank is left null.
     */
    public PaymentDetails() {
        this.credit   = new CreditDetails();
        this.accounts = new ArrayList<>();
    }

    public PaymentDetails(JSONObject jResponse) throws JSONException {
        // Calling this() first means credit and accounts exist before the null check and the
        // loading below use them.
        this();

        if (jResponse == null)
            throw new JSONException("JSONObject for Payment info is null");

        // getJSONArray and getJSONObject throw JSONException when "methods" or "balance" is
        // absent, so those two keys are required, while the payout bank is optional.
        loadAccounts(jResponse.getJSONArray("methods"));
        JSONObject jPALBal  = jResponse.getJSONObject("balance");
        credit.loadFromJson(jPALBal);

        // Any failure while parsing the bank object is caught and replaced with an empty
        // PayoutBankDetails, so a bad bank entry does not fail the whole response.
        try {
            if (!jResponse.isNull("payOutBankAccount")) {
                payoutBank = new PayoutBankDetails(jResponse.getJSONObject("payOutBankAccount"));
            }
        } catch (Exception ex) {
            payoutBank = new PayoutBankDetails();
        }
    }

    public PaymentDetails(Parcel in) {
        this.credit     = in.readParcelable(CreditDetails.class.getClassLoader());
        this.payoutBank = in.readParcelable(PayoutBankDetails.class.getClassLoader());
        // readArrayList creates each element with this class loader, matching the writeList call
        // in writeToParcel.
        this.accounts   = in.readArrayList(PaymentAccountDetails.class.getClassLoader());
    }

    private void loadAccounts(JSONArray jPaymentMethods) throws JSONException {

        if (jPaymentMethods == null)
            throw new JSONException("jPaymentMethods is null");

        // Clearing first makes a repeated load replace the list instead of appending to it.
        if (!this.accounts.isEmpty())
            this.accounts.clear();

        for (int i = 0; i < jPaymentMethods.length(); ++i) {
            // Null array entries are skipped. A non-null entry without "type" still becomes an
            // account whose method is null, and it matches none of the queries below.
            if (!jPaymentMethods.isNull(i)) {
                JSONObject jMethod = jPaymentMethods.getJSONObject(i);
                PaymentAccountDetails details = new PaymentAccountDetails(jMethod);
                accounts.add(details);
            }
        }
    }

    public final boolean hasAccounts() {
        return !this.accounts.isEmpty();
    }

    /**
     * Matches only the plain PayPal type; hasPayPalAdaptive covers the adaptive type, and
     * hasAnyPaypal covers either one.
     */
    public final boolean hasPaypal() {
        boolean ret = false;
        for (PaymentAccountDetails details : this.accounts) {
            if (details.isPaypal()) {
                return true;
            }
        }

        return ret;
    }

    public final boolean hasPayPalAdaptive() {
        boolean ret = false;
        for (PaymentAccountDetails details : this.accounts) {
            if (details.isPayPalAdaptive()) {
                ret = true;
                return ret;
            }
        }

        return ret;
    }

    public final boolean hasAnyPaypal() {
        return hasPaypal() || hasPayPalAdaptive();
    }

    public final boolean hasStripe() {
        boolean ret = false;
        for (PaymentAccountDetails details : this.accounts) {
            if (details.isStripe()) {
                return true;
            }
        }

        return ret;
    }

    public final boolean hasPayoutBank() {
        // A bank counts only with a non-empty account number, so the empty fallback built after a
        // parse error reads as no bank.
        return payoutBank != null && isNotEmptyString(this.payoutBank.getAccountNumber());
    }

    /**
     * Returns null when no account matches, so callers in SRPayment check hasPaypal before
     * dereferencing.
     */
    public final PaymentAccountDetails getPaypalAccount() {
        PaymentAccountDetails retAccount = null;
        for (PaymentAccountDetails details : accounts) {
            if (details.isPaypal())
                return details;
        }

        return retAccount;
    }

    public final PaymentAccountDetails getPayPalAdaptiveAccount() {
        PaymentAccountDetails retAccount = null;
        for (PaymentAccountDetails details : accounts) {
            if (details.isPayPalAdaptive())
                return details;
        }

        return retAccount;
    }

    public final PaymentAccountDetails getStripeAccount() {
        PaymentAccountDetails retAccount = null;
        for (PaymentAccountDetails details : accounts) {
            if (details.isStripe())
                return details;
        }

        return retAccount;
    }

    public final CreditDetails getCredit() {
        return credit;
    }

    public final PayoutBankDetails getPayoutBank() {
        return payoutBank;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable also accepts a null payoutBank, and readParcelable then gives null back.
        dest.writeParcelable(credit, 0);
        dest.writeParcelable(payoutBank, 0);
        dest.writeList(accounts);
    }
}
