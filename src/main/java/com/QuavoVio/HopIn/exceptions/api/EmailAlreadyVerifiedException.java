/*
 * Checked CodedException with code 7001, whose message is the exception_email_already_verified
 * string read through the given activity.
 */
package com.QuavoVio.HopIn.exceptions.api;

import android.support.v4.app.FragmentActivity;

import com.QuavoVio.HopIn.R;
import com.QuavoVio.HopIn.exceptions.CodedException;

public final class EmailAlreadyVerifiedException extends CodedException {

    public EmailAlreadyVerifiedException(FragmentActivity activity) {
        super(activity.getString(R.string.exception_email_already_verified), 7001);
    }
}
