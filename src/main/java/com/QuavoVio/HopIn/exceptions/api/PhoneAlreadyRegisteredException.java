/*
 * Checked CodedException with code 1005, whose message is the exception_phone_already_registered
 * string read through the given activity.
 */
package com.QuavoVio.HopIn.exceptions.api;

import android.support.v4.app.FragmentActivity;

import com.QuavoVio.HopIn.R;
import com.QuavoVio.HopIn.exceptions.CodedException;

public final class PhoneAlreadyRegisteredException extends CodedException {

    public PhoneAlreadyRegisteredException(FragmentActivity activity) {
        super(activity.getString(R.string.exception_phone_already_registered), 1005);
    }
}
