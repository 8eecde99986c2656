/*
 * Checked CodedException with code 4003, whose message is the exception_match_already_matched
 * string from the activity's resources.
 */
package com.QuavoVio.HopIn.exceptions.api;

import android.support.v4.app.FragmentActivity;

import com.QuavoVio.HopIn.R;
import com.QuavoVio.HopIn.exceptions.CodedException;

public final class MatchAlreadyMatchedException extends CodedException {

    public MatchAlreadyMatchedException(FragmentActivity activity) {
        super(activity.getString(R.string.exception_match_already_matched), 4003);
    }
}
