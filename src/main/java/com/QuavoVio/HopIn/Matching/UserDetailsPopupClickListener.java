package com.QuavoVio.HopIn.Matching;

import android.view.View;

import com.QuavoVio.HopIn.R;

final class UserDetailsPopupClickListener implements View.OnClickListener {
	private UserDetailsPopup popup;
	
	UserDetailsPopupClickListener(UserDetailsPopup popup) {
		this.popup = popup;
	}
	
	
	@Override
	public void onClick(View v) {
		// The profile and details buttons both open the profile; buttonShowRoute opens the route
		// with geolocation selected; other views do nothing.
		final int position = this.popup.userDetails.getPosition();
		
		if ((v.getId() == R.id.buttonGoToProfile) || (v.getId() == R.id.matched_user_details_button)) {
			/*
			 * If the user has press the profile icon
			 */
			this.popup.listener.showProfile(this.popup.userDetails);
		} else {
			/*
			 *  If user pressed the show route map button 
			 */
			if (v.getId() == R.id.buttonShowRoute) {
				this.popup.listener.showRoute(position, true);
			}
		}
	}
}
