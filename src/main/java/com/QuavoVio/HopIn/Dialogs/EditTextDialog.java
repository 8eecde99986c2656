package com.QuavoVio.HopIn.Dialogs;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;

import com.QuavoVio.HopIn.Globals.GlobalFunctions;
import com.QuavoVio.HopIn.R;

/**
 * Creates an Alert dialog with a {@link android.widget.EditText} control
 */
public final class EditTextDialog extends YesNoDialog {
    private EditText editText;
    private String hint;

    /**
     * Create a new instance of the {@link EditTextDialog} class, with the specified title and default
     * values
     *
     * @param title The title to display in the Dialog
     * @return The requested instance of the {@link EditTextDialog} class
     */
    public static DialogFragment newInstance(String title) {
        // Without a hint no "Hint" key is stored, and the EditText keeps the hint from its layout.
        return EditTextDialog.newInstance(title, null);
    }

    /**
     * Create a new instance of the {@link EditTextDialog} class, with the specified values
     *
     * @param title The title to display in the Dialog
     * @param hint  The hint to display in the {@link EditText}
     * @return The requested instance of the {@link EditTextDialog} class
     */
    public static DialogFragment newInstance(String title, String hint) {
        DialogFragment dialog = new EditTextDialog();

        Bundle args = new Bundle();
        args.putString("Title", title);
        args.putString("Message", null);
        // The key is stored only when non-null, so prepareDialog reads null and leaves the layout
        // hint in place.
        if (hint != null) {
            args.putString("Hint", hint);
        }
        // Button labels are passed as string resource ids, not as text.
        args.putInt("YesButtonName", R.string.common_ok);
        args.putInt("NoButtonName", R.string.common_cancel);
        dialog.setArguments(args);

        return dialog;
    }

    /**
     * Adds the {@link EditText} layout to the {@link android.app.AlertDialog} builder of the
     * {@link EditTextDialog} class
     */
    @Override
    public final void prepareDialog() {
        // Obtain the info needed to create the Dialog
        hint = getArguments().getString("Hint");

        // Inflate the layout of the Dialog
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_yesno_edittext, null);
        // The view must be set on the inherited builder here, before the dialog is built from it.
        builder.setView(dialogView);

        // Find the required View elements
        editText = (EditText) dialogView.findViewById(R.id.reset_email);
        // A hint is applied only when one was given; otherwise the layout's own hint is kept.
        if (hint != null) {
            editText.setHint(hint);
        }
    }

    /**
     * Return a reference to the embedded {@link EditText} within the {@link EditTextDialog}
     *
     * @return The requested {@link EditText} control
     */
    public final EditText getEditText() {
        // Null until prepareDialog has run.
        return editText;
    }

    /**
     * @inheritDoc
     */
    @Override
    public final void onStop() {
        super.onStop();

        // Runs after super.onStop each time the dialog stops, putting the activity back into
        // adjust-resize input mode.
        GlobalFunctions.setAdjustResizeInput(getActivity());
    }
}
