/*
 * Pages matches as two tabs, the match list at position 0 and the map at 1, titled from resources
 * in the same order. The list page starts from MatchListFragment.newInstance(null).
 * findPageFragment fetches a created page by the tag FragmentPagerAdapter gives it.
 */
package com.QuavoVio.HopIn.ViewPager;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.QuavoVio.HopIn.Globals.GlobalFunctions;
import com.QuavoVio.HopIn.Matching.BaseMapFragment;
import com.QuavoVio.HopIn.Matching.MatchListFragment;
import com.QuavoVio.HopIn.R;

// View pager adapter with two pages (map and list)
public final class MapListPagerAdapter extends FragmentPagerAdapter
{
	/**
	 * Shared across instances; each constructor overwrites it.
	 */
	private static String tabTitles[];
	private int count;
	
	// Used to look up the page fragments
	private FragmentManager fragmentManager;
	
	
	public MapListPagerAdapter (FragmentManager fm, Context context)
	{
		super(fm);
		fragmentManager = fm;
		
		tabTitles = new String[] { context.getString(R.string.list_tab),
								   context.getString(R.string.map_tab) };
		count = tabTitles.length;
	}
	
	
	@Override
	public final Fragment getItem (int position)
	{
		Fragment newFragment = null;
		
		switch (position)
		{
		case 0:
			// Created without a list; getItem runs only when the fragment manager has no fragment
			// tagged for this position.
			newFragment = MatchListFragment.newInstance(null);
			break;
		case 1:
			newFragment = BaseMapFragment.create();
			break;
		// Other positions are logged and reported, and null is returned.
		default:
			GlobalFunctions.logAndReport("SR MapListPagerAdapter",
					"getItem error, position is: " + position);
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
		// The tag format follows FragmentPagerAdapter's default page naming; null means that page
		// has not been instantiated.
		return fragmentManager.findFragmentByTag(
				"android:switcher:" + pager.getId() + ":" + position);
	}
	
	
	@Override
	public final CharSequence getPageTitle(int position)
	{
		// e.g. position 2 wraps to 0, the list title.
		position = position % tabTitles.length;
		return tabTitles[position];
	}
}
