/*
 * Checked CodedException with code 1012, whose message is the exception_wrong_mobile_format string
 * from the activity's resources.
 */
package com.QuavoVio.HopIn.exceptions.api;

import android.support.v4.app.FragmentActivity;

import com.QuavoVio.HopIn.R;
import com.QuavoVio.HopIn.exceptions.CodedException;

public final class WrongMobileFormatException extends CodedException {

    public WrongMobileFormatException(FragmentActivity activity) {
        super(activity.getString(R.string.exception_wrong_mobile_format), 1012);
    }
}
