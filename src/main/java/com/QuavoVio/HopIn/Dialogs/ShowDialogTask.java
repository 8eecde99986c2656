package com.QuavoVio.HopIn.Dialogs;

import android.support.v4.app.FragmentActivity;

import com.QuavoVio.HopIn.Globals.GlobalFunctions;

/**
 * A task which displays a message dialog when it is run
 */
final class ShowDialogTask implements Runnable {
    /**
     * All values are captured at construction so the dialog can be shown whenever the task is run.
     */
    private FragmentActivity activity;
    private String title, message, okButton;
    private boolean cancelable;

    /**
     * Creates a new instance of the {@link ShowDialogTask} class, with the specified values
     *
     * @param activity The parent {@link FragmentActivity} of the Dialog
     * @param title    The title to display in the Dialog
     * @param message  The message to display in the Dialog
     * @param okButton The name to display in the Ok Button
     */
    ShowDialogTask(FragmentActivity activity, String title, String message, String okButton) {
        this.activity = activity;
        this.title = title;
        this.message = message;
        // Always cancelable; this constructor offers no way to change it.
        this.cancelable = true;
        this.okButton = okButton;
    }

    /**
     * Starts executing the active part of the class' code. This method is called when a thread is
     * started that has been created with a class which implements the {@link Runnable} interface.
     */
    @Override
    public final void run() {
        // Any exception from showing the dialog is reported and swallowed, so it never escapes
        // run() into whatever executes the task.
        try {
            DialogUtils.showMessageDialog(activity, title, message, cancelable, okButton);
        } catch (Exception error) {
            GlobalFunctions.reportException(error);
        }
    }
}
