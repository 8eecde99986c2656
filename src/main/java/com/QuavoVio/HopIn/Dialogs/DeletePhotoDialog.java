/*
 * Confirmation dialog whose message is passed in through its arguments. OK hands off to
 * DeletePhotoOkClickListener, which runs the photo deletion for the host activity, and Cancel just
 * closes the dialog.
 */
package com.QuavoVio.HopIn.Dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.QuavoVio.HopIn.R;

/**
 * Confirmation with OK and Cancel. OK starts a photo deletion, so the host must be a
 * UserPhotoViewer.
 */
public final class DeletePhotoDialog extends DialogFragment
{
	private String message;

	public static DialogFragment newInstance(String message)
	{
		DeletePhotoDialog msgDlg = new DeletePhotoDialog();

		Bundle args = new Bundle();
		// Keeping the message in the arguments bundle lets it survive the fragment being rebuilt,
		// for example after a rotation. That is why onCreateDialog reads it from there and not
		// from a field.
		args.putString("Message", message);
		
		msgDlg.setArguments(args);
		
		return msgDlg;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) 
	{
		message = getArguments().getString("Message");

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(message);
        builder.setPositiveButton(getResources().getString(R.string.common_ok), 
        						  new DeletePhotoOkClickListener(this))
               .setNegativeButton(getResources().getString(R.string.common_cancel),
            		   			  new CancelClickListener());
        return builder.create();
	}
}
