/*
 * Checked CodedException with code 3003, whose message is the exception_photo_not_your_photo
 * string from the activity's resources.
 */
package com.QuavoVio.HopIn.exceptions.api;

import android.support.v4.app.FragmentActivity;

import com.QuavoVio.HopIn.R;
import com.QuavoVio.HopIn.exceptions.CodedException;

public final class PhotoNotYourPhotoException extends CodedException {

    public PhotoNotYourPhotoException(FragmentActivity activity) {
        super(activity.getString(R.string.exception_photo_not_your_photo), 3003);
    }
}
