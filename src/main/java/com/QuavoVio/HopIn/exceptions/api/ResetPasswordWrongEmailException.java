/*
 * Checked CodedException with code 1007, whose message is the exception_reset_pwd_wrong_email
 * string read through the given activity.
 */
package com.QuavoVio.HopIn.exceptions.api;

import android.support.v4.app.FragmentActivity;

import com.QuavoVio.HopIn.R;
import com.QuavoVio.HopIn.exceptions.CodedException;

public final class ResetPasswordWrongEmailException extends CodedException {

    public ResetPasswordWrongEmailException(FragmentActivity activity) {
        super(activity.getString(R.string.exception_reset_pwd_wrong_email), 1007);
    }
}
