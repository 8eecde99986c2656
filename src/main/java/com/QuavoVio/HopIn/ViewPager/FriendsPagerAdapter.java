/*
 * Pages one tab per weekday name from DateUtils, using a state-saving pager adapter over a list of
 * fragments it keeps itself. Each tab starts as an InviteFragment; updateFragment swaps a tab to a
 * MatchListFragment for a non-empty user list, or back to an invite page, and makes the pager
 * rebuild. instantiateItem writes back whatever fragment the superclass attaches, keeping the list
 * and the fragment manager in agreement.
 */
package com.QuavoVio.HopIn.ViewPager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.QuavoVio.HopIn.Friends.InviteFragment;
import com.QuavoVio.HopIn.Globals.DateUtils;
import com.QuavoVio.HopIn.Matching.MatchListFragment;
import com.QuavoVio.HopIn.Profile.UserBasicDetails;

import java.util.ArrayList;

public final class FriendsPagerAdapter extends FragmentStatePagerAdapter
{
	/**
	 * Static and replaced by each new adapter; count fixes the page total at construction.
	 */
	private static String[] tabTitles;
	private int count;
	private ArrayList<Fragment> fragments;
	
	private FragmentManager fragmentManager;
	
	
	public FriendsPagerAdapter (FragmentManager fm)
	{
		super(fm);
		fragmentManager = fm;
		
		tabTitles = DateUtils.getWeekdayNames();
		count = tabTitles.length;
		
		// Keep one fragment per tab, starting with the invite page
		fragments = new ArrayList<Fragment>(count);
		for (int i = 0; i < count; ++i)
			fragments.add(new InviteFragment());
	}
	
	
	/**
	 * Returns the stored fragment rather than a new one, so a page replaced by updateFragment is
	 * what the pager shows; out-of-range indexes throw IndexOutOfBoundsException.
	 */
	@Override
	public final Fragment getItem (int index)
	{
		// Retrieve filled list item by index
		return fragments.get(index);
	}

	
	@Override
	public final int getItemPosition(Object object)
	{
		// Reporting every page as gone makes notifyDataSetChanged destroy and re-instantiate all
		// pages, which is how updated fragments reach the screen.
		return POSITION_NONE;
	}
	
	
	@Override
	public final int getCount()
	{	
		return count;
	}
	
	
	public final Fragment getFragment(int index)
	{
		return fragments.get(index);
	}
	
	
	@Override
	public final CharSequence getPageTitle(int position)
	{
		position = position % tabTitles.length;
		return tabTitles[position];
	}
	
	
	@Override
	public final Object instantiateItem(ViewGroup container, int position)
	{
		// The superclass may return a fragment restored from saved state instead of the one from
		// getItem; storing it lets updateFragment remove the fragment actually attached.
		Fragment fragment = (Fragment) super.instantiateItem(container, position);
		fragments.set(position, fragment);
		return fragment;
	}
	
	
	//	Replaces the page with a list of users, or the invite page when there are none
	public final void updateFragment(int position, ArrayList<UserBasicDetails> list)
	{
	    // Immediately remove the fragment
        fragmentManager.beginTransaction().remove(fragments.get(position)).commitNow();
		
		// The commitNow above detaches the old fragment synchronously before its replacement is
		// stored; a null or empty list falls back to the invite page.
		if (list != null && !list.isEmpty())
			fragments.set(position, MatchListFragment.newInstance(list));
		else
			fragments.set(position, new InviteFragment());
		// Through getItemPosition this re-instantiates every page, showing the new fragment at
		// that position.
		notifyDataSetChanged();
	}
}
