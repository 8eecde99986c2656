/*
 * Shows a radio-button list of DialogItem titles and, on OK, passes the checked item to the host
 * activity through ChoiceOkListener. Items travel in the arguments as a nested Bundle from
 * DialogItem.toBundleList. ChoiceClickListener updates selectedIndex on each tap. The index is
 * saved and restored, so a recreated dialog keeps its checked row.
 */
package com.QuavoVio.HopIn.Dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.QuavoVio.HopIn.R;

import java.util.ArrayList;

public class SingleChoiceDialog extends DialogFragment
{
	public static SingleChoiceDialog newInstance(
								String title, ArrayList<DialogItem> items)
	{
		Bundle args = new Bundle();
		args.putString("ARG_TITLE", title);
		args.putBundle("ARG_ITEMS", DialogItem.toBundleList(items));
		// -1 opens the list with no row checked.
		args.putInt("ARG_SELECTED_INDEX", -1);
		
		SingleChoiceDialog dialog = new SingleChoiceDialog();
		dialog.setArguments(args);
		
		return dialog;
	}
	
	private String title;
	/**
	 * Package-visible so ChoiceOkListener and ChoiceClickListener can read the items and selection
	 * and set the selection.
	 */
	ArrayList<DialogItem> items;
	int selectedIndex;
	
	@Override
    public void onSaveInstanceState(Bundle outState) 
	{
		super.onSaveInstanceState(outState);
		outState.putInt("ARG_SELECTED_INDEX", selectedIndex);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) 
	{
		Bundle args = getArguments();
		if (args != null) 
		{
			// A missing title falls back to the literal text Dialog.
			title = args.getString("ARG_TITLE", "Dialog");
			items = DialogItem.fromBundle(args.getBundle("ARG_ITEMS"));
			selectedIndex = args.getInt("ARG_SELECTED_INDEX", -1);
		}
		
		if (savedInstanceState != null) 
		{
			// A saved index takes precedence over the initial -1 from the arguments.
			selectedIndex =
				savedInstanceState.getInt("ARG_SELECTED_INDEX", selectedIndex);
		}
		
		final int itemsCount = items.size();
		String[] titles = new String[itemsCount];
		for (int i = 0; i < itemsCount; ++i) 
		{
			titles[i] = items.get(i).getTitle();
		}
		
        View titleView = getActivity().getLayoutInflater().inflate(R.layout.dialog_title_green, null);

        TextView titleText = (TextView) titleView.findViewById(R.id.dialogTitle);
        titleText.setText(title);
        
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCustomTitle(titleView)
        	   .setPositiveButton(R.string.ok, new ChoiceOkListener(this))
        	   .setSingleChoiceItems(titles, selectedIndex, 
        							 new ChoiceClickListener(this))
			   .setCancelable(false);
			                         
			return builder.create();
	}
}
