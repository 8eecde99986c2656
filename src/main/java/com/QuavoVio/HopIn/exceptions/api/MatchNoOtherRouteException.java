/*
 * Checked CodedException with code 4002, whose message is the exception_match_no_other_route
 * string from the activity's resources.
 */
package com.QuavoVio.HopIn.exceptions.api;

import android.support.v4.app.FragmentActivity;

import com.QuavoVio.HopIn.R;
import com.QuavoVio.HopIn.exceptions.CodedException;

public final class MatchNoOtherRouteException extends CodedException {

    public MatchNoOtherRouteException(FragmentActivity activity) {
        super(activity.getString(R.string.exception_match_no_other_route), 4002);
    }
}
