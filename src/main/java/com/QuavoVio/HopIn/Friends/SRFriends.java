/*
 * Lists the friends of the user whose id arrives in the "FriendsofUser" extra, loading them with
 * LoadFriendsTask. Two list views share one FriendListAdapter: a sticky list whose first row is a
 * count header, and a plain list; clicks read from whichever is visible. In picker mode, set by
 * the "PICKER" extra, a click returns the chosen friend as the activity result instead of opening
 * a profile. The add-friends menu, local filtering and the refresh receiver work only on the
 * signed-in user's own list outside picker mode.
 */
package com.QuavoVio.HopIn.Friends;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.QuavoVio.HopIn.BadgeCounts;
import com.QuavoVio.HopIn.Profile.SRUserProfile;
import com.QuavoVio.HopIn.Profile.UserBasicDetails;
import com.QuavoVio.HopIn.R;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class SRFriends extends SRSearchableFriendsBaseActivity {
	int friendsOfUserId;
	
	@Override
	protected final void createReceiver() {
		receiver = new FriendsRefreshReceiver(this);
	}
	
	@Override
	protected final void readIntentExtras() {
		friendsOfUserId = getIntent().getIntExtra("FriendsofUser", 0);
	}
	
	@Override
	protected final void setupViews() {
		super.setupViews();
		
		stickyListView = (StickyListHeadersListView) this.findViewById(R.id.find_friends_list);
		stickyListView.setOnItemClickListener(this);
		stickyListView.setEmptyView(emptyView);
		stickyListView.setSelectionAfterHeaderView();
		stickyListView.setFastScrollEnabled(true);
		stickyListView.setAreHeadersSticky(true);

		View headerV = getLayoutInflater().inflate(R.layout.find_friends_list_header, null);
		headerView = (TextView) headerV.findViewById(R.id.friends_list_header);
		
		stickyListView.addHeaderView(headerV);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (canAddFriends()) {
			MenuInflater inflater = getMenuInflater();
			inflater.inflate(R.menu.srfriends, menu);
			super.onCreateOptionsMenu(menu);
			
			updateMenuItems();
		}
		
		return true;
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		boolean retValue = true;
		
		if (canAddFriends()) {
			retValue = super.onPrepareOptionsMenu(menu);
		}
		
		return retValue;
	}	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retValue = true;
		
		switch (item.getItemId()) {
			case R.id.menu_add_friends:
				startActivity(new Intent(this, SRFriendsPending.class));
				break;
				
			case R.id.action_refresh:
				loadFriends();
				break;
				
			default:
				retValue = super.onOptionsItemSelected(item);
				break;
		}
		
		return retValue;
	}
	
	/**
	 * The add friends item shows how many friend requests wait for an answer.
	 */
	private void updateMenuItems() {
		// The title gains the count only when BadgeCounts reports requests, e.g. "<title> (3)";
		// without a toolbar or the item nothing changes.
		MenuItem addFriendsItem = (toolbar != null) ? toolbar.getMenu().findItem(R.id.menu_add_friends) : null;
		if (addFriendsItem != null && BadgeCounts.hasFriends()) {
			addFriendsItem.setTitle(getString(R.string.add_friends_title) + " (" + BadgeCounts.getFriendCount() + ")");
		}
	}

	private boolean canAddFriends() {
		// Search and the menu both depend on this, and the base class uses isSearchEnabled to
		// decide whether a refresh receiver exists.
		return SRUserProfile.isMyProfile(friendsOfUserId) && !isPickerMode();		
	}
	
	private boolean isPickerMode() {
		return getIntent().getBooleanExtra("PICKER", false);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		int userId;
		
		if (isPickerMode()) {
			// The header view takes position 0, so friend rows are shifted by one: position 3 maps
			// to friends.get(2).
			if (position == 0) { // header view
				return;
			}
			
			Intent returnIntent = new Intent();
			returnIntent.putExtra("UserDetails", friends.get(position - 1));
			
			setResult(RESULT_OK, returnIntent);
			finish();
		} else {
			Intent srfriendProfileIntent = new Intent(this, SRUserProfile.class);
			
			if (stickyListView.getVisibility() != View.VISIBLE) { // sticky list hidden
				userId = ((UserBasicDetails) listView.getAdapter().getItem(position)).getUserId();
			} else {				
				if (position == 0) { // sticky list 1st item is simple textview
					return;
				}
				
				userId = ((UserBasicDetails) stickyListView.getAdapter().getItem(position - 1)).getUserId();
			}
			
			srfriendProfileIntent.putExtra("MyProfile", userId);
			startActivity(srfriendProfileIntent);
		}
	}

	/**
	 * The first results load the layout and attach one adapter to both lists; later calls only
	 * notify it. super.refreshList then recounts the friends and rewrites the header.
	 */
	@Override
	protected final void refreshList() {
		if (friends != null) {
			if (adapter == null) {
				loadLayout(R.layout.activity_srfriends);
				adapter = new FriendListAdapter(this, friends);
				stickyListView.setAdapter((FriendListAdapter) adapter);
				listView.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
		
			super.refreshList();
		}
	}
	
	@Override
	protected final void loadFriends() {
		new LoadFriendsTask(this).execute();
	}
	
	@Override
	protected final void updateHeader() {
		headerView.setText(String.format(getString(R.string.friends__with_num_label), friendCount));
	}
	
	@Override
	protected final boolean isSearchEnabled() {
		return canAddFriends();
	}
	
	@Override
	protected final void performSearch() {
		((FriendListAdapter) adapter).getFilter().filter(query);
	}
}
