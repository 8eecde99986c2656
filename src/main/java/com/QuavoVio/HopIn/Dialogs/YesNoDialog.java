/*
 * Shows a dialog with an HTML-formatted message and two buttons labelled from string resources,
 * reporting the choice to a DialogButtonSelectedListener. The listener comes from the arguments if
 * one was passed to newInstance, otherwise from the host activity. onCreateDialog builds the
 * dialog through the builder field and calls prepareDialog first so a subclass can adjust it.
 * onStart makes links in the message respond to taps.
 */
package com.QuavoVio.HopIn.Dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

public class YesNoDialog extends DialogFragment
{
	/**
	 * Shared with subclasses so prepareDialog can add to it before the message, title and buttons
	 * are set.
	 */
	protected AlertDialog.Builder builder;
	protected DialogButtonSelectedListener	listener;
	private String 							message;
	private AlertDialog						dialog;
	private String 							title;
	private int 							yesButtonName;
	private int 							noButtonName;
	private TextView 						messageView;

	
	public static DialogFragment newInstance(String title, String message, 
											 int yesButtonName, int noButtonName)
	{
		YesNoDialog yesNoDlg = new YesNoDialog();

		Bundle args = new Bundle();
		args.putString("Title", title);
		args.putString("Message", message);
		args.putInt("YesButtonName", yesButtonName);
		args.putInt("NoButtonName", noButtonName);
		yesNoDlg.setArguments(args);

		return yesNoDlg;
	}
	
	public static DialogFragment newInstance(String title, String message, 
											 int yesButtonName, int noButtonName,
											 DialogButtonSelectedListener	listener)
	{
		YesNoDialog yesNoDlg = new YesNoDialog();

		Bundle args = new Bundle();
		args.putString("Title", title);
		args.putString("Message", message);
		args.putInt("YesButtonName", yesButtonName);
		args.putInt("NoButtonName", noButtonName);
		// Stored as a Parcelable so it is kept in the fragment arguments.
		args.putParcelable("Listener", listener);
		yesNoDlg.setArguments(args);

		return yesNoDlg;
	}

    /**
     * Empty here; it runs after the builder is created and before the message, title and buttons
     * are set.
     */
    public void prepareDialog()
	{	
	}
    
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		title = getArguments().getString("Title");
		message = getArguments().getString("Message");
		yesButtonName = getArguments().getInt("YesButtonName");
		noButtonName =getArguments().getInt("NoButtonName");
		listener = getArguments().getParcelable("Listener");
		
		// Without a listener in the arguments, the host activity must implement the interface, or
		// a ClassCastException naming it is thrown.
		if(listener == null)
		{
			try
			{
				// Try to grab calling activity
		        listener = (DialogButtonSelectedListener) getActivity();
		    } 
			catch (ClassCastException e)
			{
		        throw new ClassCastException(getActivity().toString()
		                + " must implement DialogButtonSelectedListener");
		    }
		}

        builder = new AlertDialog.Builder(getActivity());
        
        prepareDialog();

        // A null or empty message leaves the dialog with no message text; otherwise HTML tags in
        // it are rendered.
        if(message != null && !message.isEmpty())
        	builder.setMessage(Html.fromHtml(message));
        builder.setTitle(title);
        builder.setPositiveButton(getResources().getString(yesButtonName), 
        						  new PositiveClickListener(this))
        	   .setNegativeButton(getResources().getString(noButtonName), 
        			   			  new NegativeClickListener(this));
        dialog = builder.create();
        
		return dialog;
	}
	
	@Override
	public void onStart()
	{        
		super.onStart();
		
	    // The message view exists only after the dialog is shown, so it is looked up here rather
	    // than in onCreateDialog.
	    messageView = (TextView)dialog.findViewById(android.R.id.message);
	    if(messageView != null)
	    	messageView.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * Extends Parcelable so an implementation can be placed in the arguments Bundle.
	 */
	public static interface DialogButtonSelectedListener extends Parcelable
	{
	    public void onPositiveButtonSelected(DialogFragment dialog);
	    public void onNegativeButtonSelected(DialogFragment dialog);
	}
}
