package com.QuavoVio.HopIn.Dialogs;

import android.support.v4.app.DialogFragment;

/**
 * An interface to receive information about the actions taken by the user to Dismiss a dialog
 */
public interface OkDialogListener {
    /**
     * Callback received when the Ok button of a dialog is clicked.
     *
     * @param dialog The dialog which generated the event
     */
    void onOkClicked(DialogFragment dialog);
}
