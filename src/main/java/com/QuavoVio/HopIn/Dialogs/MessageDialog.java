package com.QuavoVio.HopIn.Dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.QuavoVio.HopIn.R;

/**
 * A dialog which shows a message to the user
 */
public final class MessageDialog extends DialogFragment {
    /**
     * Set in onAttach from the host activity. OkClickListener reads this field directly when a
     * button is clicked.
     */
    protected OkDialogListener listener;
    private String title, message;
    private String okButton;

    /**
     * Create a new instance of the {@link MessageDialog} class, with the specified values
     *
     * @param title    The title to display in the Dialog
     * @param message  The message to display in the Dialog
     * @param okButton The name of the button for the Ok action
     * @return The requested instance of the {@link MessageDialog} class
     */
    public static DialogFragment newInstance(String title, String message, String okButton) {
        // The values go into the arguments Bundle rather than fields, so they survive the
        // framework recreating the fragment.
        DialogFragment dialog = new MessageDialog();

        Bundle args = new Bundle();
        args.putString("Title", title);
        args.putString("Message", message);
        args.putString("OkBtn", okButton);
        dialog.setArguments(args);

        return dialog;
    }

    /**
     * Create a new instance of the {@link MessageDialog} class, with the specified values
     *
     * @param title   The title to display in the Dialog
     * @param message The message to display in the Dialog
     * @return The requested instance of the {@link MessageDialog} class
     */
    public static DialogFragment newInstance(String title, String message) {
        // No "OkBtn" key is stored here, so onCreateDialog falls back to the common_ok string.
        DialogFragment dialog = new MessageDialog();

        Bundle args = new Bundle();
        args.putString("Title", title);
        args.putString("Message", message);
        dialog.setArguments(args);

        return dialog;
    }

    /**
     * Called when a fragment is first attached to its activity.
     *
     * @param activity The {@link Activity} the fragment is attached
     */
    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);

        // The host activity must implement OkDialogListener, otherwise attaching fails with a
        // ClassCastException.
        try {
            listener = (OkDialogListener) activity;
        } catch (ClassCastException error) {
            throw new ClassCastException(activity.toString() + " must implement OKDlgBtnSelectedListener");
        }
    }

    /**
     * Called to instantiate the {@link Dialog} associated with the {@link MessageDialog} class
     *
     * @param savedInstanceState The last saved instance state
     * @return Return a new {@link Dialog} instance to be displayed by the {@link MessageDialog} class
     */
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // Retrieve the info from the Bundle
        title = getArguments().getString("Title");
        message = getArguments().getString("Message");
        // This checks for the key, not the value, so a null label passed to the three-argument
        // factory still counts as present and is used as given.
        if (getArguments().containsKey("OkBtn")) {
            okButton = getArguments().getString("OkBtn");
        } else {
            okButton = getString(R.string.common_ok);
        }

        // Build the dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(message).setTitle(title);
        // Only the positive button is wired; clicking it forwards to the listener through
        // OkClickListener.
        builder.setPositiveButton(okButton, new OkClickListener(this));

        return builder.create();
    }
}
