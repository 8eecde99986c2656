/*
 * Checked CodedException with code 7002, whose message is the exception_email_validation string
 * from the activity's resources.
 */
package com.QuavoVio.HopIn.exceptions.api;

import android.support.v4.app.FragmentActivity;

import com.QuavoVio.HopIn.R;
import com.QuavoVio.HopIn.exceptions.CodedException;

public final class EmailVerificationException extends CodedException {

    public EmailVerificationException(FragmentActivity activity) {
        super(activity.getString(R.string.exception_email_validation), 7002);
    }
}
