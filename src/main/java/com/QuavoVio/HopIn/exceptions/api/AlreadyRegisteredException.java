/*
 * Checked CodedException with code 1009, whose message is the exception_already_registered string
 * from the activity's resources.
 */
package com.QuavoVio.HopIn.exceptions.api;

import android.support.v4.app.FragmentActivity;

import com.QuavoVio.HopIn.R;
import com.QuavoVio.HopIn.exceptions.CodedException;

public final class AlreadyRegisteredException extends CodedException {

    public AlreadyRegisteredException(FragmentActivity activity) {
        super(activity.getString(R.string.exception_already_registered), 1009);
    }
}
