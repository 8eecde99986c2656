/*
 * Checked CodedException with two forms: the no-argument one carries a fixed English message about
 * an undefined payment method with code 10000001, and the activity one carries the
 * exception_hopin_auth string with code 1008.
 */
package com.QuavoVio.HopIn.exceptions.auth;

import android.support.v4.app.FragmentActivity;

import com.QuavoVio.HopIn.R;
import com.QuavoVio.HopIn.exceptions.CodedException;

public final class HopInAuthException extends CodedException {

    public HopInAuthException() {
        super("Request not possible. Payment method not defined", 10000001);
    }

    public HopInAuthException(FragmentActivity activity) {
        super(activity.getString(R.string.exception_hopin_auth), 1008);
    }
}
