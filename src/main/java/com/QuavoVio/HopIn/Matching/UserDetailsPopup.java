/*
 * Fills in and shows a popup with one user's details inside a given layout. The constructor loads
 * the show animation and requires the activity to implement UserSelectedListener. show() finds the
 * views, wires the profile, route and details buttons to one shared click listener, binds the
 * user's details, and then animates the layout into view. The click listener reads userDetails and
 * listener from this object.
 */
package com.QuavoVio.HopIn.Matching;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.QuavoVio.HopIn.Profile.UserBasicDetails;
import com.QuavoVio.HopIn.Profile.UserListItemViews;
import com.QuavoVio.HopIn.R;

public final class UserDetailsPopup {
	private Activity activity;
	private View root;
	private Animation popupAnimation;
	/**
	 * Read by the click listener for the user's position and for the profile callback.
	 */
	protected UserBasicDetails userDetails;
	UserSelectedListener listener;
	/**
	 * One listener instance serves all three buttons and tells them apart by view id.
	 */
	private View.OnClickListener userClickListener = new UserDetailsPopupClickListener(this);
	
	public UserDetailsPopup(Activity activity, View popupLayout, UserBasicDetails user) {
		this.activity = activity;
		this.root = popupLayout;
		this.userDetails = user;

		popupAnimation = AnimationUtils.loadAnimation(activity, R.anim.popup_show);		

		try {
			// A failed cast is rethrown at construction with a message naming the activity, so the
			// error appears when the popup is built rather than on the first click.
			listener = (UserSelectedListener) this.activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(this.activity.toString() + " must implement OnUserSelectedListener");
		}
	}
	
	public final void show() {
		final ImageView userPhoto = (ImageView) root.findViewById(R.id.user_photo);
		final TextView username = (TextView) root.findViewById(R.id.matched_user_username);
		final TextView vehicle = (TextView) root.findViewById(R.id.match_user_vehicle);
		final TextView emergencyContact = (TextView) root.findViewById(R.id.match_user_ec);
	    final RatingBar rating = (RatingBar) root.findViewById(R.id.match_user_rating);
	    root.findViewById(R.id.matched_user_distance_label);
	    final TextView distance = (TextView) root.findViewById(R.id.matched_user_distance);
	    final ImageButton detailsButton = (ImageButton) root.findViewById(R.id.matched_user_details_button);
		
	    // Both buttons must exist in the popup layout, because the result of findViewById is used
	    // without a null check.
	    root.findViewById(R.id.buttonGoToProfile).setOnClickListener(userClickListener);
	    root.findViewById(R.id.buttonShowRoute).setOnClickListener(userClickListener);

	    final UserListItemViews userViews = new UserListItemViews(userPhoto, username, vehicle, emergencyContact, rating,
	    		distance,detailsButton);
	        
		// Details button and cost don't have to be displayed for the current user
		if (userViews.detailsButton != null) {
			// The details button gets the shared listener only when the layout contains it.
			userViews.detailsButton.setOnClickListener(userClickListener);
		}
		
		// Binding happens after the listeners are set, so the bound views keep their click
		// handling.
		userDetails.bindListItem(userViews);
        
		// The distance and cost row is shown on every call, whatever state it was left in before.
		root.findViewById(R.id.distance_cost_layout).setVisibility(View.VISIBLE);
            
		// The animation is started on the layout just before it becomes visible.
		root.startAnimation(popupAnimation);
        root.setVisibility(View.VISIBLE);
        
	}
}
