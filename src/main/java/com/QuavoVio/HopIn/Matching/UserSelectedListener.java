package com.QuavoVio.HopIn.Matching;

import com.QuavoVio.HopIn.Profile.UserBasicDetails;

/////////////////////////////////////////////////////////////////////////////////
///////////////////////////// CLASS DECLARATION /////////////////////////////////
/////////////////////////////////////////////////////////////////////////////////
/*
 * Class that defines a callback to go to a user's profile or show a user's route
 * when a button of the user details popup is pressed
 */
public interface UserSelectedListener {
	/**
	 * Called with the user whose profile should open.
	 */
	void showProfile(final UserBasicDetails driver);
	/**
	 * The popup always passes true for geoLocationSelected.
	 */
	void showRoute(final int position, final boolean geoLocationSelected);
}
