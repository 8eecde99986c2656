/* Stand-in for the PayPal Android SDK's PayPalAuthorization (not served by any registry here): the future-payment authorization code a PayPal screen returns. */
package com.paypal.android.sdk.payments;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A future-payment authorization. Billing here answers unpaid, so only a test makes one.
 */
public final class PayPalAuthorization implements Parcelable {
    public static final Parcelable.Creator<PayPalAuthorization> CREATOR =
            new Parcelable.Creator<PayPalAuthorization>() {
                @Override
                public PayPalAuthorization createFromParcel(Parcel in) {
                    return new PayPalAuthorization(in.readString());
                }

                @Override
                public PayPalAuthorization[] newArray(int size) {
                    return new PayPalAuthorization[size];
                }
            };

    private final String authorizationCode;

    /** For tests: an authorization carrying the given code. */
    public PayPalAuthorization(String authorizationCode) {
        this.authorizationCode = authorizationCode;
    }

    /** The authorization code (the SDK's getAuthorizationCode()). */
    public String a() {
        return authorizationCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(authorizationCode);
    }
}
