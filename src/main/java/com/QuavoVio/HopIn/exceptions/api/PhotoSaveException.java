/*
 * Checked CodedException with code 3001, whose message is the exception_photo_save string from the
 * activity's resources.
 */
package com.QuavoVio.HopIn.exceptions.api;

import android.support.v4.app.FragmentActivity;

import com.QuavoVio.HopIn.R;
import com.QuavoVio.HopIn.exceptions.CodedException;

public final class PhotoSaveException extends CodedException {

    public PhotoSaveException(FragmentActivity activity) {
        super(activity.getString(R.string.exception_photo_save), 3001);
    }
}
