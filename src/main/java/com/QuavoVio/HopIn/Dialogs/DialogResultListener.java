package com.QuavoVio.HopIn.Dialogs;

import android.support.v4.app.DialogFragment;

/**
 * An interface to receive information about the actions taken by the user to Dismiss a dialog
 */
public interface DialogResultListener {
    /**
     * Callback received with the result of a dialog.
     *
     * @param code   An integer value representing the Callback code
     * @param dialog The dialog which generated the event
     */
    void onDialogResult(int code, DialogFragment dialog);
}
