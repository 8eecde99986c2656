/*
 * Checked CodedException with code 7000, whose message is the exception_email_not_trusted_domain
 * string read through the given activity.
 */
package com.QuavoVio.HopIn.exceptions.api;

import android.support.v4.app.FragmentActivity;

import com.QuavoVio.HopIn.R;
import com.QuavoVio.HopIn.exceptions.CodedException;

public final class EmailNotTrustedDomainException extends CodedException {

    public EmailNotTrustedDomainException(FragmentActivity activity) {
        super(activity.getString(R.string.exception_email_not_trusted_domain), 7000);
    }
}
