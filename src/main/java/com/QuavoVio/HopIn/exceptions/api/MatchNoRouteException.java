/*
 * Checked CodedException with code 4000, whose message is the match_no_route string from the
 * activity's resources.
 */
package com.QuavoVio.HopIn.exceptions.api;

import android.support.v4.app.FragmentActivity;

import com.QuavoVio.HopIn.R;
import com.QuavoVio.HopIn.exceptions.CodedException;

public final class MatchNoRouteException extends CodedException {

    public MatchNoRouteException(FragmentActivity activity) {
        super(activity.getString(R.string.match_no_route), 4000);
    }
}
