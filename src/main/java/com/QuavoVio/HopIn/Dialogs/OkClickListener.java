package com.QuavoVio.HopIn.Dialogs;

import android.content.DialogInterface;

/**
 * An {@link DialogInterface.OnClickListener} which receives the click events from the MessageDialog
 */
final class OkClickListener implements DialogInterface.OnClickListener {
    /**
     * Keeps the fragment rather than its listener, so the listener is read at click time.
     */
    private MessageDialog dialog;

    /**
     * Create a new {@link OkClickListener} instance, to handle events from the {@link MessageDialog}
     * class
     *
     * @param dialog The 'parent' dialog which generated the event
     */
    OkClickListener(MessageDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * This method will be invoked when a button in the Dialog is clicked.
     *
     * @param dialogInterface The {@link DialogInterface} dialog that received the click
     * @param i               The button that was clicked (e.g {@link DialogInterface#BUTTON1}) or the position
     */
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The button index is ignored; any click routed here is reported as Ok.
        dialog.listener.onOkClicked(dialog);
    }
}
