/*
 * Coded exception for a duplicate log in; the plain form carries its class name with code 10, the
 * activity form a localized resource message with code 9.
 */
package com.QuavoVio.HopIn.exceptions2;

import android.support.v4.app.FragmentActivity;

import com.QuavoVio.HopIn.R;
import com.QuavoVio.HopIn.exceptions.AbstractCodedException;

/**
 * Describes a duplicate log in of the user account.
 */
public final class DuplicateLogInException extends AbstractCodedException {

    public DuplicateLogInException() {
        super("DuplicateLogInException", 10);
    }

    public DuplicateLogInException(FragmentActivity activity) {
        // The activity must be non-null, since it resolves the message string.
        super(activity.getString(R.string.exception_nothing_deleted), 9);
    }
}
