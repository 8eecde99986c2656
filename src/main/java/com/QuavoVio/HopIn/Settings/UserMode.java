package com.QuavoVio.HopIn.Settings;

/**
 * Possible user interface modes.
 * To be added in the preferences data base and used also in settings
 */
public final class UserMode
{
	/**
	 * Preferences store these minus one, as 0 and 1.
	 */
	public static final int MODE_PRIMARY = 1;
	public static final int MODE_SECONDARY = 2;
	
	protected UserMode() { }
}
