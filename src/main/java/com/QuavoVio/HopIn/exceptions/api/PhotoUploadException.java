/*
 * Checked CodedException with code 3000, whose message is the exception_photo_upload string from
 * the activity's resources.
 */
package com.QuavoVio.HopIn.exceptions.api;

import android.support.v4.app.FragmentActivity;

import com.QuavoVio.HopIn.R;
import com.QuavoVio.HopIn.exceptions.CodedException;

public final class PhotoUploadException extends CodedException {

    public PhotoUploadException(FragmentActivity activity) {
        super(activity.getString(R.string.exception_photo_upload), 3000);
    }
}
