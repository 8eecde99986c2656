/*
 * Shows a list of strings under a custom title and reports the tapped row to the host activity.
 * onAttach requires the host to implement ListItemSelectedListener. onCreateDialog fills the table
 * view from the arguments and gives it a DialogUtils bound to this fragment as the selection
 * callback. That callback forwards the row index and dismisses the dialog.
 */
package com.QuavoVio.HopIn.Dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import br.com.dina.ui.widget.UITableView;

import com.QuavoVio.HopIn.R;

public final class ListDialog extends DialogFragment
{
	private String[] items;
	private String[] subItems;
	private int titleId;
	private UITableView tableView;
	/**
	 * Package-visible so DialogUtils can forward selections to it.
	 */
	ListItemSelectedListener	listener;

	/**
	 * titleId is a string resource id, later passed to setText.
	 */
	public static DialogFragment newInstance(int titleId, String[] items)
	{
		ListDialog listDlg = new ListDialog();

		Bundle args = new Bundle();
		args.putInt("TitleId", titleId);
		args.putStringArray("DialogList", items);
		listDlg.setArguments(args);

		return listDlg;
	}
	
    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        
        try 
        {
            // Instantiate the listener so we can send events to the caller
            listener = (ListItemSelectedListener) activity;
        }
        catch (ClassCastException e) 
        {
        	// Rethrown with the activity's name, so a host without the interface fails as soon as
        	// the dialog attaches.
        	throw new ClassCastException(activity.toString()
                    + " must implement ListItemSelectedListener");
        }
    }
    
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) 
	{
		titleId = getArguments().getInt("TitleId");
		items = getArguments().getStringArray("DialogList");
		// newInstance does not store DialogSubList, so for dialogs it creates this is null and the
		// first branch runs.
		subItems = getArguments().getStringArray("DialogSubList");
        View title = getActivity().getLayoutInflater().inflate(R.layout.dialog_title, null);
        TextView textView = (TextView) title.findViewById(R.id.dialogTitle);
        textView.setText(titleId);
        View content = getActivity().getLayoutInflater().inflate(R.layout.uitableview_activity, null);
        tableView = (UITableView)content.findViewById(R.id.tableView);
        
        if(subItems == null)
        {
			for(int i = 0; i < items.length; i++)
			{
        		tableView.a(items[i]);
			}
        }
        else
        {
			// subItems must have at least as many entries as items, because both are indexed by i.
			for(int i = 0; i < items.length; i++)
			{
        		tableView.a(items[i], subItems[i]);
			}
        }

        tableView.a();
        tableView.a(new DialogUtils(this));
        
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(content)
        	   .setCustomTitle(title);
        return builder.create();
	}
}
