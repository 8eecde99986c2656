/*
 * Pages the ride history as two tabs, drivers' completed rides at position 0 and passengers' at 1,
 * with titles read from resources. FragmentPagerAdapter calls getItem only when the fragment
 * manager holds no fragment for that position.
 */
package com.QuavoVio.HopIn.ViewPager;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.QuavoVio.HopIn.Globals.GlobalFunctions;
import com.QuavoVio.HopIn.History.CompletedRidesListFragment;
import com.QuavoVio.HopIn.History.DriverCompletedRidesFragment;
import com.QuavoVio.HopIn.History.PassengerCompletedRidesFragment;
import com.QuavoVio.HopIn.R;

public final class CompletedRidesPagerAdapter extends FragmentPagerAdapter
{
	/**
	 * Static, so each new adapter replaces the array shared by all instances, while count is per
	 * instance.
	 */
	private static String tabTitles[];
	private int count;
	
	
	public CompletedRidesPagerAdapter (FragmentManager fm, Context context)
	{
		super(fm);
		
		tabTitles = new String[] {	context.getString(R.string.completed_rides_driver_tab),
									context.getString(R.string.completed_rides_pas_tab)};
		count = tabTitles.length;
	}
	
	
	@Override
	public final Fragment getItem (int position)
	{
		CompletedRidesListFragment newFragment = null;
		
		switch (position)
		{
		case 0:
			newFragment = new DriverCompletedRidesFragment();
			break;
		case 1:
			newFragment = new PassengerCompletedRidesFragment();
			break;
		// Any other position is logged and reported, and null is returned.
		default:
			GlobalFunctions.logAndReport("SR CompletedRidesPagerAdapter", 
			        "getItem error, position is: " + position);
		}
		
		return newFragment;
	}

	
	@Override
	public final int getCount()
	{	
		return count;
	}
	
	
	@Override
	public final CharSequence getPageTitle(int position)
	{
		// Wraps the index; e.g. position 3 gives 3 % 2 = 1, the passenger title.
		position = position % tabTitles.length;
		return tabTitles[position];
	}
}
