/*
 * Checked CodedException with code 4001, whose message is the exception_match_no_credits string
 * from the activity's resources.
 */
package com.QuavoVio.HopIn.exceptions.api;

import android.support.v4.app.FragmentActivity;

import com.QuavoVio.HopIn.R;
import com.QuavoVio.HopIn.exceptions.CodedException;

public final class MatchNoCreditsException extends CodedException {

    public MatchNoCreditsException(FragmentActivity activity) {
        super(activity.getString(R.string.exception_match_no_credits), 4001);
    }
}
