package com.QuavoVio.HopIn.ViewPager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class NoScrollPager extends ViewPager
{
	public NoScrollPager (Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	
	public NoScrollPager (Context context)
	{
		super(context);
	}
	
	
	/**
	 * Returning true makes the pager leave every drag to its child, so pages change only from
	 * code.
	 */
	@Override
	protected final boolean canScroll (View v, boolean checkV, int dx, int x, int y)
	{
		// Treat every child as scrollable so swipes never change the page
		return true;
	}
}
