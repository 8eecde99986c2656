/*
 * Four int constants numbering the matches sort options 1 to 4; UserSettings maps server values 0
 * to 3 onto them.
 */
package com.QuavoVio.HopIn.Settings;

/**
 * Possible matches sort modes.
 */
public final class MatchesSortMode
{
	public static final int SORT_OPTION_1 = 1;
	public static final int SORT_OPTION_2 = 2;
	public static final int SORT_OPTION_3 = 3;
	public static final int SORT_OPTION_4 = 4;
	
	protected MatchesSortMode() { }
}
