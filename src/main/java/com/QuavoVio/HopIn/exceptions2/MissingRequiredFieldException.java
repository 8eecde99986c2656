/*
 * Coded exception for missing required fields; the plain form carries its class name with code 4,
 * the activity form a localized resource message with code 8.
 */
package com.QuavoVio.HopIn.exceptions2;

import android.support.v4.app.FragmentActivity;

import com.QuavoVio.HopIn.R;
import com.QuavoVio.HopIn.exceptions.AbstractCodedException;

/**
 * Exception that describes missing required fields.
 */
public final class MissingRequiredFieldException extends AbstractCodedException {

    public MissingRequiredFieldException() {
        super("MissingRequiredFieldException", 4);
    }

    public MissingRequiredFieldException(FragmentActivity activity) {
        // The activity must be non-null, since it resolves the message string.
        super(activity.getString(R.string.exception_nothing_updated), 8);
    }
}
