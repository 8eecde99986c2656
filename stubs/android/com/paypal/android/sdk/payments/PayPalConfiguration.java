/* Stand-in for the PayPal Android SDK's PayPalConfiguration (not served by any registry here): the settings PayPalService is started with. */
package com.paypal.android.sdk.payments;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The environment PayPalService runs in; passed in the EXTRA_PAYPAL_CONFIGURATION extra.
 */
public final class PayPalConfiguration implements Parcelable {
    /** Works without a network and never charges. */
    public static final String ENVIRONMENT_NO_NETWORK = "mock";

    public static final Parcelable.Creator<PayPalConfiguration> CREATOR =
            new Parcelable.Creator<PayPalConfiguration>() {
                @Override
                public PayPalConfiguration createFromParcel(Parcel in) {
                    return new PayPalConfiguration().environment(in.readString());
                }

                @Override
                public PayPalConfiguration[] newArray(int size) {
                    return new PayPalConfiguration[size];
                }
            };

    private String environment = ENVIRONMENT_NO_NETWORK;

    /** Sets the environment and returns this configuration. */
    public PayPalConfiguration environment(String environment) {
        this.environment = environment;
        return this;
    }

    @Override
    public String toString() {
        return "PayPalConfiguration[" + environment + "]";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(environment);
    }
}
