/*
 * Shows a geocoder error dialog from the given activity as soon as it is constructed, and finishes
 * that activity when onOkClicked is called. The dialog appears only while NetworkCheck reports a
 * connection; otherwise construction just stores the activity.
 */
package com.QuavoVio.HopIn.exceptions;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

import com.QuavoVio.HopIn.Dialogs.DialogUtils;
import com.QuavoVio.HopIn.Dialogs.OkDialogListener;
import com.QuavoVio.HopIn.R;
import com.QuavoVio.HopIn.net.NetworkCheck;

public final class GeocoderErrorHandler implements OkDialogListener {

    private FragmentActivity activity;

    public GeocoderErrorHandler(FragmentActivity activity) {
        this.activity = activity;

        if (NetworkCheck.isNetworkConnected()) {
            int title = R.string.geocoder_error_ioexception_dlg_title;
            int message = R.string.geocoder_error_ioexception_dlg_msg;
            DialogUtils.showMessageDialog(activity, title, message, false, "geocoder_ioexc");
        }
    }

    @Override
    public final void onOkClicked(DialogFragment fragment) {
        // Finishing the stored activity is the only action taken; the fragment argument is not
        // read.
        activity.finish();
    }
}
