/*
 * Holds the user's account balance and pending amount, read from a server JSON object or carried
 * across a Parcel. Both values stay at -1 until loadFromJson fills them. The Parcel constructor
 * must read balance and then pending, the same order writeToParcel writes them.
 */
package com.QuavoVio.HopIn.Account;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Used to handle the details of the user's credit
 */

public class CreditDetails implements Parcelable {
    private double balance; // the user's account balance
    private double pending;

    public static final Parcelable.Creator<CreditDetails> CREATOR =
            new CreditDetailsCreator();

    public CreditDetails() {
        this.balance = -1;
        this.pending = -1;
    }

    public final void loadFromJson(JSONObject jActualBal) throws JSONException {
        if (jActualBal == null)
            throw new JSONException("JSONObject for Payment info is null");

        // optDouble returns NaN for a missing key, so a response without "actualBalance" or
        // "pending" leaves NaN here, not -1.
        balance = jActualBal.optDouble("actualBalance");
        pending = jActualBal.optDouble("pending");
    }

    public final double getBalance() {
        return balance;
    }

    public final void setBalance(double balance) {
        this.balance = balance;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public CreditDetails(Parcel in) {
        this.balance = in.readDouble();
        this.pending = in.readDouble();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(balance);
        dest.writeDouble(pending);
    }
}
