/*
 * A titled integer choice with an optional subtitle that can be converted to and from Bundles, so
 * SingleChoiceDialog can keep its items in fragment arguments. toBundleList and fromBundle form a
 * round trip over the same keys.
 */
package com.QuavoVio.HopIn.Dialogs;

import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public final class DialogItem 
{
	private String title;
    private int value;
    private String subtitle;
    
	public DialogItem(String title, int value)
	{
		assert !TextUtils.isEmpty(title);
		this.title = title;
		this.value = value;
	}

	private DialogItem(Bundle bundle) 
	{
		// Missing keys read back as a null title, a value of 0 and a null subtitle.
		title = bundle.getString("title", null);
		value = bundle.getInt("intValue", 0);
		subtitle = bundle.getString("stringValue", null);
	}
	
	public final String getTitle() 
	{
		return title;
	}
	
	public final int getValue() 
	{
		return value;
	}
	
	public static Bundle toBundleList(List<DialogItem> dialogItems) 
	{
		final int count = dialogItems.size();
		ArrayList<Bundle> items = new ArrayList<Bundle>();
		for (int i = 0; i < count; ++i) 
		{
			DialogItem dialogItem = dialogItems.get(i);
			Bundle bundle = new Bundle();
			bundle.putString("title", dialogItem.title);
			bundle.putInt("intValue", dialogItem.value);
			// subtitle is written only when set, so fromBundle returns null for it otherwise.
			if (dialogItem.subtitle != null) 
			{
				bundle.putString("stringValue", dialogItem.subtitle);
			}
			items.add(bundle);
		}
		
		Bundle result = new Bundle();
		result.putParcelableArrayList("ARG_ITEMS", items);
		
		return result;
	}
	
	public static ArrayList<DialogItem> fromBundle(Bundle bundle) 
	{
		// The key must match the one toBundleList writes.
		ArrayList<Bundle> bundles = bundle.getParcelableArrayList("ARG_ITEMS");
		
		ArrayList<DialogItem> result = new ArrayList<DialogItem>();
		for (final Bundle b : bundles) 
		{
			result.add(new DialogItem(b));
		}
		return result;
	}
}
