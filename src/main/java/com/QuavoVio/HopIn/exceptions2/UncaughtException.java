package com.QuavoVio.HopIn.exceptions2;

import android.support.v4.app.FragmentActivity;

import com.QuavoVio.HopIn.R;
import com.QuavoVio.HopIn.exceptions.CodedException;

/**
 * An exception not recognized or catched by the application.
 */
public final class UncaughtException extends CodedException {

    /**
     * Extends CodedException directly, unlike its siblings, and always carries code 0 with a
     * localized message.
     */
    public UncaughtException(FragmentActivity activity) {
        super(activity.getString(R.string.exception_any_uncaught), 0);
    }
}
