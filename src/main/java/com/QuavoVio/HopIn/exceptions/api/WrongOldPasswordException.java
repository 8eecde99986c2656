/*
 * Checked CodedException with code 1006, whose message is the exception_wrong_old_pwd string from
 * the activity's resources.
 */
package com.QuavoVio.HopIn.exceptions.api;

import android.support.v4.app.FragmentActivity;

import com.QuavoVio.HopIn.R;
import com.QuavoVio.HopIn.exceptions.CodedException;

public final class WrongOldPasswordException extends CodedException {

    public WrongOldPasswordException(FragmentActivity activity) {
        super(activity.getString(R.string.exception_wrong_old_pwd), 1006);
    }
}
