/*
 * Checked CodedException with code 1011, whose message is the exception_facebook_auth string from
 * the activity's resources.
 */
package com.QuavoVio.HopIn.exceptions.api;

import android.support.v4.app.FragmentActivity;

import com.QuavoVio.HopIn.R;
import com.QuavoVio.HopIn.exceptions.CodedException;

public final class FacebookAuthException extends CodedException {

    public FacebookAuthException(FragmentActivity activity) {
        super(activity.getString(R.string.exception_facebook_auth), 1011);
    }
}
