package com.QuavoVio.HopIn.Account;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import static com.QuavoVio.HopIn.Globals.GlobalFunctions.isNotEmptyString;
import static com.QuavoVio.HopIn.Globals.GlobalFunctions.logAndReport;

/**
 * This class presents the details of a payment methods associated with a user's account.
 * These methods are stored and retrieved from the server.
 */

public class PaymentAccountDetails implements Parcelable {
    private int accountId = -1; // the account id of account in database
    private String email = ""; // if account is PayPal, then this is the PayPal email
    private String methodName = ""; // the type of payment method (i.e. "paypal","stripe")
    private PaymentType method; // the type of payment method (i.e. "paypal","stripe")
    private CreditCardDisplay card; // instance of credit card
    private boolean hasPayout = true; // whether the account has a payout set up

    public static final Creator<PaymentAccountDetails> CREATOR =
         new PaymentAccountDetailsCreator();

    /**
     * Reads in the order writeToParcel writes. method is rebuilt from methodName, and hasPayout
     * travels as a byte, 1 for true.
     */
    public PaymentAccountDetails(Parcel in) {
        this.accountId  = in.readInt();
        this.email      = in.readString();
        this.methodName = in.readString();
        this.method     = parseMethod(methodName);
        this.card       = in.readParcelable(CreditCardDisplay.class.getClassLoader());
        this.hasPayout  = in.readByte() == 1;
    }

    public PaymentAccountDetails(JSONObject jPaymentMethods) throws JSONException {
        super();

        if (jPaymentMethods == null)
            throw new JSONException("jPaymentMethods is null");

        // optInt gives 0 and optString gives "" for a missing key, replacing the -1 and ""
        // defaults.
        this.accountId = jPaymentMethods.optInt("id");
        this.email     = jPaymentMethods.optString("email");

        // isNull is also true for a missing key. Then methodName stays "" and method stays null,
        // so isPaypal, isStripe and isPayPalAdaptive all return false.
        if (!jPaymentMethods.isNull("type")) {
            this.methodName = jPaymentMethods.getString("type");
            this.method     = parseMethod(methodName);
        }

        // Only Stripe accounts get a card, always with an empty name. For other types, card stays
        // null and getCard returns null.
        if (method == PaymentType.Stripe) {
            String name  = "";
            this.card = new CreditCardDisplay(name,
                    jPaymentMethods.optInt("last4"),
                    CreditCardDisplay.parseBrand(jPaymentMethods.optString("brand")));
        }

        // optBoolean gives false for a missing key, so the field's true default is lost.
        this.hasPayout  = jPaymentMethods.optBoolean("has_payout");
    }

    /**
     * Produces the strings parseMethod accepts. Any other type is reported and yields "". A null
     * method throws NullPointerException in the switch.
     */
    public static String toMethodString(PaymentType method) {
        String methodStr;

        switch (method) {
            case Paypal:
                methodStr = "paypal";
                break;
            case Stripe:
                methodStr = "stripe";
                break;
            case payPalAdaptive:
                methodStr = "payPalAdaptive";
                break;

            default:
                logAndReport("SR PaymentAccountDetails",
                        "GetPaymentMethodString error. Status: " + method.toString() + " does not exist");
                methodStr = "";
        }

        return methodStr;
    }

    /**
     * Matching ignores case. Empty or unknown input is reported and returns null, not a default
     * type.
     */
    private static PaymentType parseMethod(final String sMethod) {
        PaymentType method = null;

        if (!isNotEmptyString(sMethod)) {
            logAndReport("SR PaymentAccountDetails", "GetPaymentMethod error: paymentMethod is null");
        } else if (sMethod.equalsIgnoreCase("paypal")) {
            method = PaymentType.Paypal;
        } else if (sMethod.equalsIgnoreCase("stripe")) {
            method = PaymentType.Stripe;
        } else if (sMethod.equalsIgnoreCase("payPalAdaptive")) {
            method = PaymentType.payPalAdaptive;
        } else {
            logAndReport("SR PaymentAccountDetails", "GetMatchStatus error. Status: " +
                    sMethod + " does not exist");
        }

        return method;
    }

    public final boolean isPaypal() {
        return this.method == PaymentType.Paypal;
    }

    public final boolean isStripe() {
        return this.method == PaymentType.Stripe;
    }

    public final boolean isPayPalAdaptive() {
        return this.method == PaymentType.payPalAdaptive;
    }

    public final String getEmail() {
        return email;
    }

    /**
     * Returns an instance of CreditCardDisplay which is to be used to display the brand and
     * the last 4 digits of the credit card.
     * @return the CreditCard instance
     */
    public final CreditCardDisplay getCard() {
        return this.card;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(accountId);
        dest.writeString(email);
        dest.writeString(methodName);
        // A null card writes a null marker, which readParcelable returns as null.
        dest.writeParcelable(card, 0);
        dest.writeByte((byte) (hasPayout ? 1 : 0));
    }
}
