/*
 * Pages the profile editor as three tabs: personal details at position 0, vehicle at 1 and account
 * settings at 2. Titles come from the application context rather than a passed one.
 * findPageFragment recovers a page the pager has already created without calling getItem again.
 */
package com.QuavoVio.HopIn.ViewPager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.QuavoVio.HopIn.Base.SRApplication;
import com.QuavoVio.HopIn.Globals.GlobalFunctions;
import com.QuavoVio.HopIn.Profile.AccountSettingsFragment;
import com.QuavoVio.HopIn.Profile.EditProfileFragment;
import com.QuavoVio.HopIn.Profile.EditVehicleFragment;
import com.QuavoVio.HopIn.R;

public final class EditProfilePagerAdapter extends FragmentPagerAdapter
{
	private static String tabTitles[];
	private int count;
	
	/**
	 * One icon per tab, in the same order as the titles.
	 */
	private static final int tabIcons[] =
		{
		 R.drawable.slmenu_personal_info_icon,
		 R.drawable.slmenu_vehicle_info_icon,
		 R.drawable.slmenu_acc_settings_icon,
		};
	
	// Used to look up the page fragments
	private FragmentManager fragmentManager;
	
	
	public EditProfilePagerAdapter(FragmentManager fm)
	{
		super(fm);
		// Kept so findPageFragment can look up the fragments this adapter added.
		fragmentManager = fm;
		
		tabTitles = new String[] { 	SRApplication.appContext.getString(R.string.profile_text),
									SRApplication.appContext.getString(R.string.vehicle_title),
									SRApplication.appContext.getString(R.string.account_short_label)};
		count = tabTitles.length;
	}
	
	
	@Override
	public final Fragment getItem(int position)
	{
		Fragment newFragment = null;
		
		switch(position)
		{
		case 0:
			newFragment = new EditProfileFragment();
			break;
		case 1:
			newFragment = new EditVehicleFragment();
			break;
		case 2:
			newFragment = new AccountSettingsFragment();
			break;
		// Positions beyond 2 are logged and reported and yield null.
		default:
			GlobalFunctions.logAndReport("SR EditProfilePagerAdapter", "getItem error, position is: " + position);
		}
		
		return newFragment;
	}


	@Override
	public final int getCount()
	{
		// Return how many pages we have in the adapter
		return  count;
	}
	
	
	public final Fragment findPageFragment (ViewPager pager, int position)
	{
		// FragmentPagerAdapter tags each page "android:switcher:<pager id>:<item id>", with the
		// item id equal to the position by default; this returns null if that page was never
		// instantiated or has been removed.
		return fragmentManager.findFragmentByTag("android:switcher:" + pager.getId() + ":" + position);
	}
	
	
	@Override
	public final CharSequence getPageTitle(int position)
	{
		// Modulo keeps non-negative indexes in range; e.g. 4 % 3 = 1 gives the vehicle title.
		position = position % tabTitles.length;
		return tabTitles[position];
	}
}
