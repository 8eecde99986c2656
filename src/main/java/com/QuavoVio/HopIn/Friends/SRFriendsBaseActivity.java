/*
 * Shared base for the friends list screens. It keeps the friend list across recreation in the
 * saved instance state. It builds the refresh receiver only when isSearchEnabled() holds and
 * registers it between onStart and onStop. Friend-action notifications from intents are applied
 * through FriendActionsHelper. Subclasses supply loading, the header, the list views and search;
 * refreshList, which they override and chain to, recounts friends and rewrites the header, and
 * also runs after each status change reported here.
 */
package com.QuavoVio.HopIn.Friends;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.QuavoVio.HopIn.Base.UpBaseActivity;
import com.QuavoVio.HopIn.Globals.GlobalFunctions;
import com.QuavoVio.HopIn.Profile.UserBasicDetails;
import com.QuavoVio.HopIn.Views.FriendStatus;
import com.QuavoVio.HopIn.Views.FriendStatusButton;
import com.QuavoVio.HopIn.net.ServerApi;

import java.util.ArrayList;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public abstract class SRFriendsBaseActivity extends UpBaseActivity implements AdapterView.OnItemClickListener, FriendStatusListener {
	protected ArrayList<UserBasicDetails> friends;
	
	protected ServerApi api;
	
	protected BaseAdapter adapter;
	
	protected BroadcastReceiver receiver;
	private boolean listenForUpdates = true;
	
	protected ListView listView;
	
	protected StickyListHeadersListView stickyListView;
	protected TextView emptyView;
	
	protected TextView headerView;
	protected int friendCount = 0;
	
	@Override
	protected void readIntentExtras() {
		// derived classes can override to read extras from intent here
	}

	@Override
	protected final void initViews() {
		// Looked up before setupViews so a subclass's list setup can use it as the empty view.
		emptyView = (TextView) this.findViewById(android.R.id.empty);

		setupViews();
	}
	
	@Override
	protected void initListeners() {
		// derived classes can override to set additional stuff here
	}

	/**
	 * Returns true only when both extras are set and the id matches a loaded friend; with no
	 * button passed, a known status updates only that friend and the list.
	 */
	protected final boolean handleFriendIntent(Intent intent) {
		int userId = intent.getIntExtra("MyProfile", -1);
		int friendAction = intent.getIntExtra("FriendAction", -1);

		if (GlobalFunctions.isSetInt(userId) && GlobalFunctions.isSetInt(friendAction)) {
			if (friends != null) {
				for (UserBasicDetails friend : friends) {
					if (friend.getUserId() == userId) {
						FriendStatus newStatus = FriendStatusButton.statusFromNotification(friendAction);
						new FriendActionsHelper(this, friend).updateFriendStatus(null, newStatus);
						
						return true;
					}
				}
			}
		}
		
		return false;
	}
	
	@Override
	public final void onStatusChanged(FriendStatus newStatus) {
		// The list shows the new status and the header its count
		refreshList();
	}
	
	protected abstract void loadFriends();

	protected void createReceiver() {
		receiver = new ActivityRefreshReceiver(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		api = new ServerApi(this);
		// Read once here; the receiver is created, registered and unregistered only when this was
		// true.
		listenForUpdates = isSearchEnabled();

		friends = new ArrayList<UserBasicDetails>();

		if (savedInstanceState != null) {
			// The restored list can be null; restored friends are initialized again with this
			// activity before the count and list are rebuilt.
			friends = savedInstanceState.getParcelableArrayList("Friends");
			
			if (friends != null) {
				for (UserBasicDetails friend : friends) {					
					friend.initialize(this);
				}
				
				updateFriendCount();
			}
			
			refreshList();
		}		
			
		if (listenForUpdates) {
			createReceiver();
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		if (listenForUpdates) {
			GlobalFunctions.registerReceiverForAction(this, receiver, "com.QuavoVio.HopIn.Friends");
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (listenForUpdates) {
			GlobalFunctions.unregisterReceiverSafely(this, receiver);
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		savedInstanceState.putParcelableArrayList("Friends", friends);
	}
	
	protected void refreshList() {		
		if (friends != null) {
			updateFriendCount();
		}
		
		updateHeader();
	}

	/**
	 * Needs a non-null friends list; refreshList checks this before calling.
	 */
	protected void updateFriendCount() {
		friendCount = friends.size();
	}
	
	protected abstract void updateHeader();
	protected abstract boolean isSearchEnabled();	
	protected void setupViews() {
		setupListView();
	}

	/**
	 * Finds the list views of the layout and sets their listeners.
	 */
	protected abstract void setupListView();
}
