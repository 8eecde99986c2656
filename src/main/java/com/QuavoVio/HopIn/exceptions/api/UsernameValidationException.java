/*
 * Checked CodedException with code 1003, whose message is the exception_username_validation string
 * from the activity's resources.
 */
package com.QuavoVio.HopIn.exceptions.api;

import android.support.v4.app.FragmentActivity;

import com.QuavoVio.HopIn.R;
import com.QuavoVio.HopIn.exceptions.CodedException;

public final class UsernameValidationException extends CodedException {

    public UsernameValidationException(FragmentActivity activity) {
        super(activity.getString(R.string.exception_username_validation), 1003);
    }
}
