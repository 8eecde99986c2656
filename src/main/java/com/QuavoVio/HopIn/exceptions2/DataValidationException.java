/*
 * Coded exception for a data validation failure; the plain form carries its class name with code
 * 5, the activity form a localized resource message with code -1000.
 */
package com.QuavoVio.HopIn.exceptions2;

import android.support.v4.app.FragmentActivity;

import com.QuavoVio.HopIn.R;
import com.QuavoVio.HopIn.exceptions.AbstractCodedException;

/**
 * Exception that describes a data validation failure.
 */
public final class DataValidationException extends AbstractCodedException {

    public DataValidationException() {
        super("DataValidationException", 5);
    }

    public DataValidationException(FragmentActivity activity) {
        // The activity must be non-null, since it resolves the message string.
        super(activity.getString(R.string.no_network_dialog_message), -1000);
    }
}
