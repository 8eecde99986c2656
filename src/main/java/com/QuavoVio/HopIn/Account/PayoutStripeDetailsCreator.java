/*
 * Parcelable creator for PayoutStripeDetails: createFromParcel reads one object through its Parcel
 * constructor, and newArray returns a typed array of nulls of the requested size.
 */
package com.QuavoVio.HopIn.Account;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The class to create the PayoutStripeDetails
 */
final class PayoutStripeDetailsCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        return new PayoutStripeDetails(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new PayoutStripeDetails[size];
    }
}
