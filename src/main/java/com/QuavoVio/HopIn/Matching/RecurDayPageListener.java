/*
 * Pager listener that stores each selected page index as the recurrence helper's selectedDay and
 * ignores scroll callbacks.
 */
package com.QuavoVio.HopIn.Matching;

import android.support.v4.view.ViewPager;

final class RecurDayPageListener implements ViewPager.OnPageChangeListener
{
	private MatchRecurHelper recur;
	RecurDayPageListener(MatchRecurHelper mrh)
	{
		recur = mrh;
	}

	// Keep selected day
	@Override
	public final void onPageSelected(int i)
	{
		// The index is stored as is, so day indexes follow the pager's page order, starting at 0.
		recur.selectedDay = i;
	}

	@Override
	public final void onPageScrolled(int i, float f, int j)
	{
	}

	@Override
	public final void onPageScrollStateChanged(int i)
	{
	}
}
