/*
 * Backs a sectioned list of users, each with a friend status button, grouped under headers by the
 * upper-cased first letter of the display name. It keeps the full list in friends and the shown
 * list in filteredFriends. AddFriendFilter replaces filteredFriends, and count, item, row and
 * header lookups all read that list. Every row shares one AddFriendClickListener, which finds its
 * user through the position stored in the button's tag.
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
import com.QuavoVio.HopIn.Views.FriendStatusButton;
import com.QuavoVio.HopIn.adapters.SectionedBaseAdapter;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Sectioned, filterable adapter for users shown with a friend status button
 */
public final class AddFriendsAdapter extends SectionedBaseAdapter implements Filterable {

	private Filter filter;

	/**
	 * One listener serves every row; which user was tapped comes from the button's tag, not from
	 * the listener.
	 */
	private View.OnClickListener clickListener = new AddFriendClickListener(this);

	ArrayList<UserBasicDetails> friends;

	ArrayList<UserBasicDetails> filteredFriends;

	public AddFriendsAdapter(Context context, ArrayList<UserBasicDetails> friends) {
		super(context);
		this.friends = friends;
		// Both fields start as the same list, so until a filter runs, changes made to friends show
		// up in the displayed rows too.
		this.filteredFriends = friends;
		computeSections();
	}

	public int getCount() {
		// A null list counts as empty, so the list view shows no rows instead of failing.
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

		AddFriendHolder holder;
		view = convertView;

		if (view == null) {

			view = inflater.inflate(R.layout.user_list_add_friends, null);
			holder = new AddFriendHolder();

			ImageView imageView = (ImageView) view.findViewById(R.id.profile_photo);
			TextView username = (TextView) view.findViewById(R.id.username);
			TextView vehicle = (TextView) view.findViewById(R.id.vehicle);
			RatingBar ratingBar = (RatingBar) view.findViewById(R.id.rating);
			ImageButton detailsButton = (ImageButton) view.findViewById(R.id.matched_user_details_button);
			view.findViewById(R.id.buttonGoToProfile);

			holder.userHolder = new UserListItemViews(imageView, username, vehicle, null, ratingBar, null,
			        detailsButton);

			holder.statusButton = (FriendStatusButton) view.findViewById(R.id.friend_request_button);
			holder.statusButton.setOnClickListener(clickListener);

			view.setTag(holder);
		} else {
			holder = (AddFriendHolder) view.getTag();
		}

		// Set on every bind, because a recycled button may last have shown another row; the click
		// listener relies on it being current.
		holder.statusButton.setTag(position);

		filteredFriends.get(position).bindListItem(holder.userHolder);
		holder.statusButton.applyStatus(filteredFriends.get(position).getFriendStatus(), true);

		return view;
	}

	@Override
	public View getHeaderView(int position, View view, ViewGroup parent) {

		AddFriendSectionHolder holder;

		if (view == null) {

			holder = new AddFriendSectionHolder();

			view = inflater.inflate(R.layout.find_friends_list_section_index, parent, false);
			holder.label = (TextView) view.findViewById(R.id.find_friends_list_section_text_left);

			view.setTag(holder);

		} else {

			holder = (AddFriendSectionHolder) view.getTag();

		}

		// The header shows the first letter of the display name, upper-cased with the default
		// locale. Any failure, such as an empty name, leaves the label blank.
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
		// The id is the character code of that same letter, so rows with a shared initial share a
		// header; e.g. "anna" and "Alex" both give 'A', 65. On failure the id falls back to 0.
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
		// Created on first use and reused, so every query runs through the same filter instance.
		if (filter == null) {
			filter = new AddFriendFilter(this);
		}
		return filter;
	}
}
