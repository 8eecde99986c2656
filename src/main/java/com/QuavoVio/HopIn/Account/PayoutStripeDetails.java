package com.QuavoVio.HopIn.Account;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A payout through a Stripe connected account, known by its account id; empty when there is none.
 */
public class PayoutStripeDetails implements Parcelable {
    private String accountId = "";

    public static final Parcelable.Creator<PayoutStripeDetails> CREATOR = new PayoutStripeDetailsCreator();

    public PayoutStripeDetails(String accountId) {
        this.accountId = accountId;
    }

    public PayoutStripeDetails(Parcel in) {
        this(in.readString());
    }

    public final String getAccountId() {
        return accountId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(accountId);
    }
}
