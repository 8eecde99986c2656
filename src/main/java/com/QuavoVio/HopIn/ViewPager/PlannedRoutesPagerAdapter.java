/*
 * Pages planned routes as two tabs, driver routes at position 0 and passenger routes at 1, both
 * subclasses of PlannedRoutesTabFragment. The tab titles reuse the completed-rides driver and
 * passenger strings. findPageFragment returns a page already added to the fragment manager, using
 * FragmentPagerAdapter's default tag.
 */
package com.QuavoVio.HopIn.ViewPager;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.QuavoVio.HopIn.Globals.GlobalFunctions;
import com.QuavoVio.HopIn.Planned.DriverRoutesTabFragment;
import com.QuavoVio.HopIn.Planned.PassengerRoutesTabFragment;
import com.QuavoVio.HopIn.Planned.PlannedRoutesTabFragment;
import com.QuavoVio.HopIn.R;

public final class PlannedRoutesPagerAdapter extends FragmentPagerAdapter
{
	/**
	 * Static, so building another adapter replaces the titles every instance reads.
	 */
	private static String tabTitles[];
	private int count;
	
	// Used to look up the page fragments
	private FragmentManager fragmentManager;
	
	
	public PlannedRoutesPagerAdapter (FragmentManager fm, Context context)
	{
		super(fm);
		fragmentManager = fm;
		
		tabTitles = new String[] { context.getString(R.string.completed_rides_driver_tab),
								   context.getString(R.string.completed_rides_pas_tab) };
		count = tabTitles.length;
	}
	
	
	@Override
	public final Fragment getItem (int position)
	{
		PlannedRoutesTabFragment newFragment = null;
		
		switch (position)
		{
		case 0:
			newFragment = new DriverRoutesTabFragment();
			break;
		case 1:
			newFragment = new PassengerRoutesTabFragment();
			break;
		// Unknown positions are logged and reported, and null is returned.
		default:
			GlobalFunctions.logAndReport("SR PlannedRoutesPagerAdapter", "getItem error, position is: " + position);
		}
		
		return newFragment;
	}

	
	@Override
	public final int getCount()
	{	
		return count;
	}
	
	
	public final Fragment findPageFragment (ViewPager pager, int position)
	{
		// Returns null until the pager has instantiated that position; pager must be the one using
		// this adapter, since its id is part of the tag.
		return fragmentManager.findFragmentByTag(
				"android:switcher:" + pager.getId() + ":" + position);
	}
	
	
	@Override
	public final CharSequence getPageTitle(int position)
	{
		// e.g. 3 % 2 = 1 gives the passenger title; a negative position leaves a negative
		// remainder and throws ArrayIndexOutOfBoundsException.
		position = position % tabTitles.length;
		return tabTitles[position];
	}
}
