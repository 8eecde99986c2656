/*
 * Matches users in the add-friends adapter against a typed query on a background thread, then
 * publishes the matches into the adapter's filtered list, which every count, row and header lookup
 * reads. A null or empty query yields a copy of the full list.
 */
package com.QuavoVio.HopIn.Friends;

import android.widget.Filter;

import com.QuavoVio.HopIn.Profile.UserBasicDetails;

import java.util.ArrayList;

final class AddFriendFilter extends Filter {

	private AddFriendsAdapter adapter;

	AddFriendFilter(AddFriendsAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	@Override
	protected FilterResults performFiltering(CharSequence constraint) {

		FilterResults results = new FilterResults();
		ArrayList<UserBasicDetails> filtered;

		if (constraint == null || constraint.length() == 0) {

			filtered = new ArrayList<UserBasicDetails>(adapter.friends);

		} else {

			filtered = new ArrayList<UserBasicDetails>();

			// A user matches when any space-separated word of the lowercased, trimmed display name
			// starts with the lowercased query; e.g. "jo" matches "Mary Jones" through "jones".
			// The break keeps a user from being added twice when two words match.
			for (UserBasicDetails friend : adapter.friends) {

				String friendName = constraint.toString().toLowerCase();
				String displayName = friend.getDisplayName().toLowerCase().trim();

				String[] names = displayName.split(" ");

				for (String name : names) {

					if (name.startsWith(friendName)) {
						filtered.add(friend);
						break;
					}
				}
			}
		}

		results.values = filtered;
		results.count = filtered.size();
		return results;

	}

	@SuppressWarnings("unchecked")
	@Override
	protected void publishResults(CharSequence constraint, FilterResults results) {

		if (results != null) {
			// The filtered list is replaced, not edited, so adapter.friends stays intact as the
			// source for the next query.
			adapter.filteredFriends = (ArrayList<UserBasicDetails>) results.values;
			adapter.notifyDataSetChanged();
		}
	}
}
