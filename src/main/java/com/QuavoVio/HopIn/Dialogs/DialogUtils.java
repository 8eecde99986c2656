/*
 * Static helpers show message and yes/no dialogs through the activity's support fragment manager.
 * An instance also serves as a ListDialog's row-selection callback. The int overloads resolve
 * string resources and delegate to the String overloads. Those build the fragment, set whether it
 * can be cancelled and show it under the given tag.
 */
package com.QuavoVio.HopIn.Dialogs;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

import com.QuavoVio.HopIn.Dialogs.YesNoDialog.DialogButtonSelectedListener;

public final class DialogUtils implements br.com.dina.ui.widget.b_2
{
	/**
	 * The ListDialog whose listener receives the selection and which is closed after it.
	 */
	private ListDialog owner = null;

	DialogUtils(ListDialog owner)
	{
		this.owner = owner;
	}

	@Override
	public final void a(int index)
	{
		owner.listener.onItemSelected(index);
		owner.dismiss();
	}
	
    public static void showMessageDialog(FragmentActivity activity, 
   										 int title, int message, 
   										 boolean cancelable, String tag)
    {
    	DialogUtils.showMessageDialog(activity, activity.getString(title), 
    								  activity.getString(message), cancelable, tag);
    }
    
    public static void showMessageDialog(FragmentActivity activity, 
    									 String title, String message, 
    									 boolean cancelable, String tag)
    {
		try
    	{
			// Built without an OK label, so MessageDialog uses its default button text.
			DialogFragment msgDlg = MessageDialog.newInstance(title, message);
			msgDlg.setCancelable(cancelable);
			// show commits a fragment transaction, which throws IllegalStateException once the
			// activity has saved its state; the dialog is then dropped silently.
			msgDlg.show(activity.getSupportFragmentManager(), tag);		
		}
		catch(IllegalStateException e)
		{
			// Do nothing
		}
    }

    public static void showYesNoDialog(FragmentActivity activity, int title, 
									   int message, int yesButtonName, 
									   int noButtonName,
									   boolean cancelable, String tag)
    {
    	DialogUtils.showYesNoDialog(activity, activity.getString(title), 
    							    activity.getString(message), yesButtonName, 
    							    noButtonName, cancelable, null, tag);
    }
    
    public static void showYesNoDialog(FragmentActivity activity, int title, 
    								   int message, int yesButtonName, 
    								   int noButtonName, DialogButtonSelectedListener listener,
    								   String tag)
    {
    	// A null listener goes down the path that passes null on, so YesNoDialog uses the host
    	// activity as listener. Both paths make the dialog cancelable.
    	if(listener == null)
    		DialogUtils.showYesNoDialog(activity, title, message, yesButtonName, noButtonName, true, tag);
        else
	    	DialogUtils.showYesNoDialog(activity, activity.getString(title), activity.getString(message), 
						  				yesButtonName, noButtonName, true, listener, tag);    	    		
    }
    
    public static void showYesNoDialog(FragmentActivity activity, String title, 
									   String message, int yesButtonName, 
									   int noButtonName, String tag)
    {
		DialogUtils.showYesNoDialog(activity, title, message, yesButtonName, 
									noButtonName, true, null, tag);
    }
    
    public static void showYesNoDialog(FragmentActivity activity, String title, 
									   String message, int yesButtonName, 
									   int noButtonName, boolean cancelable, 
									   DialogButtonSelectedListener listener, String tag)
    {
    	try
    	{
    		DialogFragment yesNoDlg = null;
    		
    		// A listener is stored in the arguments as a Parcelable. Without one, YesNoDialog
    		// falls back to the activity.
    		if(listener == null)
    		{
    			yesNoDlg = YesNoDialog.newInstance(title, message, yesButtonName, noButtonName);
    		}
    		else
    		{
    			yesNoDlg = YesNoDialog.newInstance(title, message, yesButtonName, 
						  				   noButtonName, listener);
    		}
    		
    		yesNoDlg.setCancelable(cancelable);
    		yesNoDlg.show(activity.getSupportFragmentManager(), tag);	
    	}
    	catch(IllegalStateException e)
    	{
    		// Do nothing
    	}
    }
    
    public static void showDialogOnUiThread(FragmentActivity activity,
									   String title, String message, String tag)
    {
    	// runOnUiThread runs the ShowDialogTask at once on the UI thread and posts it from any
    	// other thread, so this may be called from a background thread.
    	activity.runOnUiThread(new ShowDialogTask(activity, title, message, tag));
    }   
}
