package com.QuavoVio.HopIn.Matching;

import android.support.v4.view.cn;

final class RecurDayPageListener implements cn
{
	private MatchRecurHelper recur;
	RecurDayPageListener(MatchRecurHelper mrh)
	{
		recur = mrh;
	}

	// Keep selected day
	@Override
	public final void a(int i)
	{
		// The index passed here becomes the helper's selectedDay. The other two callbacks do
		// nothing.
		recur.selectedDay = i;
	}

	@Override
	public final void a(int i, float f, int j)
	{
	}

	@Override
	public final void b(int i)
	{
	}
}
