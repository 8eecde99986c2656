package com.QuavoVio.HopIn.Dialogs;

import android.content.DialogInterface;

/**
 * An {@link DialogInterface.OnClickListener} which receives the click events from the {@link YesNoDialog}
 */
final class PositiveClickListener implements DialogInterface.OnClickListener {
    /**
     * Keeps the YesNoDialog rather than its listener, so the listener field is read at click time.
     */
    private YesNoDialog dialog;

    /**
     * Create a new {@link PositiveClickListener} instance, to handle events from the {@link YesNoDialog}
     * class
     *
     * @param dialog the 'parent' dialog which generated the event
     */
    PositiveClickListener(YesNoDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * This method will be invoked when a button in the {@link YesNoDialog} is clicked.
     * <p/>
     * The listener of the {@link YesNoDialog} is notified that the user has clicked one of the
     * buttons in the Dialog.
     *
     * @param dialogInterface The {@link DialogInterface} dialog that received the click
     * @param i               The button that was clicked (e.g {@link DialogInterface#BUTTON1}) or the position
     */
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The button index is ignored; every click routed here is reported as positive.
        dialog.listener.onPositiveButtonSelected(dialog);
    }
}
