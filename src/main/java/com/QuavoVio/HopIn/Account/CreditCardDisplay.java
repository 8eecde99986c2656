package com.QuavoVio.HopIn.Account;

import android.os.Parcel;
import android.os.Parcelable;

import static com.QuavoVio.HopIn.Globals.GlobalFunctions.isNotEmptyString;

/**
 * This class represents an abbreviated version of the credit card entered,
 * it is only used for display purposes.
 */

public class CreditCardDisplay implements Parcelable {
    /**
     * Neither name nor last4 is validated; the JSON path always passes "" for the name.
     */
    private String name; // the name on the card
    private int last4; // the last four card digits
    private String brandName; // the brand name as String (i.e. "Visa," "MasterCard," etc.)
    private CardType brand; // the brand name (i.e. "Visa," "MasterCard,"etc.)

    public static final Parcelable.Creator<CreditCardDisplay> CREATOR =
            new CreditCardDisplayCreator();

    /**
     * brand must not be null, since a switch on a null enum throws NullPointerException. Only Visa
     * and MasterCard get a brandName, and every other brand stores "", which parcels back as None.
     */
    public CreditCardDisplay(String name, int last4, CardType brand) {
        this.name = name;
        this.last4 = last4;
        this.brand = brand;

        switch (brand) {
            case Visa: this.brandName = CardType.Visa.name(); break;
            case MasterCard: this.brandName = CardType.MasterCard.name(); break;

            default: this.brandName = ""; break;
        }
    }

    public final String getName() {
        return this.name;
    }

    public final int getLast4() {
        return this.last4;
    }

    public final CardType getBrand() {
        return this.brand;
    }

    /**
     * Matches against the enum names ignoring case, so "VISA" and "visa" both give Visa. Null,
     * empty or unknown input gives None, never null.
     */
    public static CardType parseBrand(final String sBrand) {
        if (isNotEmptyString(sBrand)) {
            if (sBrand.equalsIgnoreCase(CardType.Visa.name()))
                return CardType.Visa;
            else if (sBrand.equalsIgnoreCase(CardType.MasterCard.name()))
                return CardType.MasterCard;
        }

        return CardType.None;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads in the order writeToParcel writes: name, last4, brandName. brand is not parceled and
     * is rebuilt from brandName.
     */
    public CreditCardDisplay(Parcel in) {
        this.name = in.readString();
        this.last4 = in.readInt();
        this.brandName = in.readString();
        this.brand = parseBrand(this.brandName);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(last4);
        dest.writeString(brandName);
    }
}
