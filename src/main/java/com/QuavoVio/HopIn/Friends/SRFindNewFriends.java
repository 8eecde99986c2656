/*
 * Search screen for finding new users to befriend. A fresh start shows the search layout. Each
 * search with a non-empty query starts FindNewFriendsTask. refreshList swaps in the results layout
 * when the first results arrive and sets a new adapter on every refresh. Tapping a result opens
 * that user's profile.
 */
package com.QuavoVio.HopIn.Friends;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.QuavoVio.HopIn.Globals.GlobalFunctions;
import com.QuavoVio.HopIn.Profile.SRUserProfile;
import com.QuavoVio.HopIn.R;

public class SRFindNewFriends extends SRSearchableFriendsBaseActivity {
	/**
	 * True while the search layout shows, before the first results.
	 */
	boolean isSearchLayout;

	@Override
	public final void loadLayout(int id) {
		super.loadLayout(id);
	}
	
	@Override
	protected final void setupToolbar() {
		super.setupToolbar();
		setSearchHint();		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (savedInstanceState == null) {
			layoutResId = R.layout.activity_srsearch_hopin_friends;
			setContentView(layoutResId);
			isSearchLayout = true;

			setupToolbar();
		}
	}
	
	@Override
	protected final void	restoreQuery() {
		// An empty query leaves nothing to restore, so the search view is expanded instead.
		if (GlobalFunctions.isNotEmptyString(query)) {
			super.restoreQuery();
		} else {
			if (searchView != null) { // force opened
				searchView.onActionViewExpanded();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		Intent srfriendProfileIntent = new Intent(this, SRUserProfile.class);
		srfriendProfileIntent.putExtra("MyProfile", friends.get(position).getUserId());
		startActivity(srfriendProfileIntent);
	}

	@Override
	protected final void refreshList() {		
		if (friends != null) {
			// A null adapter marks the first results: isSearchLayout turns false and the results
			// layout replaces the search layout.
			if (adapter == null) {
				isSearchLayout = false;
				super.loadLayout(R.layout.activity_srfind_new_friends);
			}
			
			adapter = new FindFriendsAdapter(this, friends);
			listView.setAdapter(adapter);
			
			// An empty result leaves focus on the search view.
			if (friends.size() > 0 && searchView != null) {
				// hide soft keyboard
				searchView.clearFocus();
			}
		}
	}
	
	@Override
	protected final void updateHeader() {
		// do nothing
	}

	@Override
	protected final void loadFriends() {
		// An empty query starts no request, so the list keeps its last results.
		if (GlobalFunctions.isNotEmptyString(query)) {
			new FindNewFriendsTask(this).execute();
		}
	}
	
	@Override
	protected final boolean isSearchEnabled() {
		return true;
	}

	@Override
	protected final void performSearch() {
		loadFriends();
	}
}
