package com.QuavoVio.HopIn.Account;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The bank account the driver's earnings are paid out to. It travels with the same keys the
 * server takes for it: first_name, last_name, country, bank_name and iban.
 */
public class PayoutBankDetails implements Parcelable {
    private String country = "";
    private String firstName = "";
    private String lastName = "";
    private String bankName = "";
    private String iban = "";

    public static final Creator<PayoutBankDetails> CREATOR = new PayoutBankDetailsCreator();

    /**
     * No payout account.
     */
    public PayoutBankDetails() {
    }

    public PayoutBankDetails(String country, String firstName, String lastName, String bankName,
                             String iban) {
        this.country = country;
        this.firstName = firstName;
        this.lastName = lastName;
        this.bankName = bankName;
        this.iban = iban;
    }

    public PayoutBankDetails(JSONObject json) throws JSONException {
        this(json.getString("country"), json.getString("first_name"), json.getString("last_name"),
                json.getString("bank_name"), json.getString("iban"));
    }

    public PayoutBankDetails(Parcel in) {
        this(in.readString(), in.readString(), in.readString(), in.readString(), in.readString());
    }

    public final String getCountry() {
        return country;
    }

    public final String getFirstName() {
        return firstName;
    }

    public final String getLastName() {
        return lastName;
    }

    public final String getBankName() {
        return bankName;
    }

    public final String getIban() {
        return iban;
    }

    /**
     * The account is known by its IBAN; empty when there is no payout account.
     */
    public final String getAccountNumber() {
        return iban;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(country);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(bankName);
        dest.writeString(iban);
    }
}
