/*
 * Checked CodedException with code 4004, whose message is the exception_match_already_requested
 * string read through the given activity.
 */
package com.QuavoVio.HopIn.exceptions.api;

import android.support.v4.app.FragmentActivity;

import com.QuavoVio.HopIn.R;
import com.QuavoVio.HopIn.exceptions.CodedException;

public final class MatchAlreadyRequestedException extends CodedException {

    public MatchAlreadyRequestedException(FragmentActivity activity) {
        super(activity.getString(R.string.exception_match_already_requested), 4004);
    }
}
