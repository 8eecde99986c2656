/*
 * Checked CodedException with code 4007, whose message is the exception_match_board_no_match
 * string from the activity's resources.
 */
package com.QuavoVio.HopIn.exceptions.api;

import android.support.v4.app.FragmentActivity;

import com.QuavoVio.HopIn.R;
import com.QuavoVio.HopIn.exceptions.CodedException;

public final class MatchBoardNoMatchException extends CodedException {

    public MatchBoardNoMatchException(FragmentActivity activity) {
        super(activity.getString(R.string.exception_match_board_no_match), 4007);
    }
}
