/*
 * Coded exception for an unsupported action, built either from its class name with code 3 or,
 * given an activity, from the localized client-update-required message with code 12.
 */
package com.QuavoVio.HopIn.exceptions2;

import android.support.v4.app.FragmentActivity;

import com.QuavoVio.HopIn.R;
import com.QuavoVio.HopIn.exceptions.AbstractCodedException;

/**
 * Exception describing that an action is not supported.
 */
public final class ActionNotSupportedException extends AbstractCodedException {

    public ActionNotSupportedException() {
        super("ActionNotSupportedException", 3);
    }

    public ActionNotSupportedException(FragmentActivity activity) {
        // The activity is used only to resolve the string resource and must be non-null.
        super(activity.getString(R.string.exception_client_update_required_msg), 12);
    }
}
