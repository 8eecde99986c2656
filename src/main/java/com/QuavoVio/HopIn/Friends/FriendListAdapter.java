/*
 * Backs a sectioned, filterable list of friends whose rows carry no status button, grouped under
 * headers by the upper-cased first letter of each display name. The full list is kept in friends
 * and the shown list in filteredFriends. FriendListFilter replaces filteredFriends, and count,
 * item, row and header lookups all read it.
 */
package com.QuavoVio.HopIn.Friends;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.QuavoVio.HopIn.Profile.UserBasicDetails;
import com.QuavoVio.HopIn.Profile.UserListItemViews;
import com.QuavoVio.HopIn.R;
import com.QuavoVio.HopIn.adapters.SectionedBaseAdapter;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Sectioned, filterable adapter for the friends list
 */
public final class FriendListAdapter extends SectionedBaseAdapter implements Filterable {

	ArrayList<UserBasicDetails> friends;

	ArrayList<UserBasicDetails> filteredFriends;

	private Filter filter;

	public FriendListAdapter(Context context, ArrayList<UserBasicDetails> friends) {
		super(context);
		this.friends = friends;
		// Both fields start as the same list, so until a filter runs, changes made to friends show
		// up in the rows.
		this.filteredFriends = friends;
		computeSections();
	}

	public int getCount() {
		// A null list counts as empty, so the list view shows no rows.
		if (filteredFriends == null) {
			return 0;
		}
		return filteredFriends.size();
	}

	public Object getItem(int position) {
		return filteredFriends.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		UserListItemViews holder;
		view = convertView;

		if (view == null) {
			view = inflater.inflate(R.layout.user_list_general, null);

			ImageView imageView = (ImageView) view.findViewById(R.id.user_photo);
			TextView username = (TextView) view.findViewById(R.id.matched_user_username);
			TextView vehicle = (TextView) view.findViewById(R.id.match_user_vehicle);
			RatingBar ratingBar = (RatingBar) view.findViewById(R.id.match_user_rating);
			ImageButton detailsButton = (ImageButton) view.findViewById(R.id.matched_user_details_button);

			// Views are found once per new row and kept in the tag; recycled rows are only rebound
			// to the current user below.
			holder = new UserListItemViews(imageView, username, vehicle, null, ratingBar, null, detailsButton);

			view.setTag(holder);

			// The shared row layout's divider and expand toggle are hidden, so rows in this list
			// show no expandable details.
			view.findViewById(R.id.user_details_divider).setVisibility(View.GONE);
			view.findViewById(R.id.expandable_toggle_button).setVisibility(View.GONE);

		} else {
			holder = (UserListItemViews) view.getTag();
		}

		filteredFriends.get(position).bindListItem(holder);

		return view;
	}

	@Override
	public View getHeaderView(int position, View view, ViewGroup parent) {

		FriendSectionHolder holder;

		if (view == null) {

			holder = new FriendSectionHolder();

			view = inflater.inflate(R.layout.find_friends_list_section_index, parent, false);
			holder.label = (TextView) view.findViewById(R.id.find_friends_list_section_text_left);

			view.setTag(holder);

		} else {

			holder = (FriendSectionHolder) view.getTag();

		}

		// The header shows the first letter of the display name, upper-cased with the default
		// locale; any failure, such as an empty name, leaves it blank.
		String indexText = "";

		try {
			indexText = filteredFriends.get(position).getDisplayName().toUpperCase(Locale.getDefault()).substring(0, 1);
		} catch (Exception e) {
		}

		holder.label.setText(indexText);
		return view;
	}

	@Override
	public long getHeaderId(int position) {
		// The id is that letter's character code, so rows with the same initial fall under one
		// header; e.g. "ben" and "Bea" both give 'B', 66. On failure the id falls back to 0.
		long usernameId = 0;
		try {
			String firstCharacter = filteredFriends.get(position).getDisplayName().toUpperCase(Locale.getDefault())
			        .subSequence(0, 1).toString();

			usernameId = firstCharacter.charAt(0);
		} catch (Exception e) {
		}
		return usernameId;
	}

	@Override
	public Filter getFilter() {
		// Created on first use and reused for later queries.
		if (filter == null) {
			filter = new FriendListFilter(this);
		}
		return filter;
	}
}
