package com.QuavoVio.HopIn.Dialogs;

/**
 * Implemented by the host activity of a ListDialog. index is the position in the items array.
 */
public interface ListItemSelectedListener 
{
	public void onItemSelected(int index);
}
