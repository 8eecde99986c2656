/*
 * Lists incoming friend requests and offers buttons to find friends through Facebook, search
 * within the app, or show an invite fragment in place of the list. PendingFriendsTask refills the
 * inherited friends list, then calls refreshList. refreshList loads the layout when needed and
 * shows either the empty view or a sticky list backed by PendingRequestsAdapter. A load runs on a
 * fresh start, on the refresh menu action and whenever the receiver gets a broadcast. Back first
 * closes the invite fragment before leaving the screen, and whether that fragment is showing
 * survives recreation.
 */
package com.QuavoVio.HopIn.Friends;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.QuavoVio.HopIn.Profile.SRUserProfile;
import com.QuavoVio.HopIn.R;
import com.QuavoVio.HopIn.Views.FriendStatus;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class SRFriendsPending extends SRFriendsBaseActivity
{

	private FrameLayout shareFragmentContainer;
	private Button addFbButton;
	private Button searchHopinButton;
	private Button shareButton;
	private RelativeLayout friendsLayout;

	@Override
	protected final void createReceiver()
	{
		// The intent's contents are ignored; any broadcast this receiver gets starts a full reload
		// of the requests.
		receiver = new BroadcastReceiver()
		{

			@Override
			public final void onReceive(Context context, Intent intent)
			{
				loadFriends();
			}
		};
	}

	@Override
	protected final void setupListView()
	{
		// Setup sticky list view:
		stickyListView = (StickyListHeadersListView) findViewById(android.R.id.list);
		// The empty view stays hidden until refreshList knows whether there are any requests.
		emptyView.setVisibility(View.GONE);
		stickyListView.setOnItemClickListener(this);
		stickyListView.setFastScrollEnabled(false);
		stickyListView.setAreHeadersSticky(false);
		headerView = (TextView) findViewById(R.id.friend_reqs_list_header);
		shareFragmentContainer = (FrameLayout) findViewById(R.id.share_general_fragment);
		friendsLayout = (RelativeLayout) findViewById(R.id.friends_layout);
		addFbButton = (Button) findViewById(R.id.add_fb_btn);
		searchHopinButton = (Button) findViewById(R.id.search_friends_hopin_btn);
		shareButton = (Button) findViewById(R.id.share_general_btn);
	}

	// methods to modify visibility of fragment
	private boolean isFragmentShowing()
	{
		// The container's visibility is the only record of whether the invite fragment is showing;
		// it is saved and restored through the "state_fragment_showing" key.
		return shareFragmentContainer.getVisibility() == View.VISIBLE;
	}

	/**
	 * Swaps the two layouts so that exactly one of the friends layout and the fragment container
	 * is visible.
	 */
	private void showFragment(boolean show)
	{
		if(show)
		{
			friendsLayout.setVisibility(View.GONE);
			shareFragmentContainer.setVisibility(View.VISIBLE);
		} else
		{
			shareFragmentContainer.setVisibility(View.GONE);
			friendsLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected final void initListeners()
	{
		super.initListeners();
		addFbButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public final void onClick(View v)
			{
				Intent fbIntent = new Intent(SRFriendsPending.this, SRFriendsFacebook.class);
				startActivity(fbIntent);
			}
		});
		searchHopinButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public final void onClick(View v)
			{
				Intent fbIntent = new Intent(SRFriendsPending.this, SRFindNewFriends.class);
				startActivity(fbIntent);
			}
		});
		shareButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public final void onClick(View v)
			{
				// Show the fragment:
				showFragment(true);
				// replace puts a new InviteFragment in the container on each tap, so repeated taps
				// do not stack fragments there.
				getSupportFragmentManager().beginTransaction().replace(R.id.share_general_fragment, new InviteFragment(), "").commit();
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Only a fresh start fetches requests here; after recreation this method restores only the
		// fragment's visibility.
		if(savedInstanceState == null)
		{
			// Fetch the pending friends
			loadFriends();
		} else
		{
			showFragment(savedInstanceState.getBoolean("state_fragment_showing"));
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.srfriends_pending, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean processed = false;
		switch(item.getItemId())
		{
			case R.id.action_refresh:
				loadFriends();
				processed = true;
			break;
			default:
				processed = super.onOptionsItemSelected(item);
			break;
		}

		return processed;
	}

	@Override
	public void onBackPressed()
	{
		if(isFragmentShowing())
		{
			showFragment(false);
		} else
		{
			// Only when the invite fragment is hidden does back leave the screen.
			super.onBackPressed();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState)
	{
		super.onSaveInstanceState(savedInstanceState);
		savedInstanceState.putBoolean("state_fragment_showing", isFragmentShowing());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected final void loadFriends()
	{
		// Each call starts a new task, whose constructor empties friends at once, before the fetch
		// completes.
		new PendingFriendsTask(this).execute((Void) null);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		Intent friendIntent = new Intent(this, SRUserProfile.class);
		// The position indexes friends directly; no header offset is applied, because the header
		// is a separate view found by id rather than a list header.
		friendIntent.putExtra("MyProfile", friends.get(position).getUserId());
		startActivity(friendIntent);
	}

	@Override
	protected final boolean isSearchEnabled()
	{
		return true;
	}

	@Override
	protected final void refreshList()
	{
		// A null emptyView means the layout has not been loaded yet, so the first refresh after a
		// load brings the layout in.
		if(emptyView == null)
		{
			loadLayout(R.layout.activity_srfriends_pending);
		}
		if(friends != null)
		{
			super.refreshList();
			if(friends.isEmpty())
			{
				emptyView.setVisibility(View.VISIBLE);
				stickyListView.setVisibility(View.GONE);
			} else
			{

				emptyView.setVisibility(View.GONE);
				stickyListView.setVisibility(View.VISIBLE);
				// The adapter is made once with the shared friends list; later refreshes only
				// notify it of changes.
				if(adapter == null)
				{
					adapter = new PendingRequestsAdapter(this, friends);
					stickyListView.setAdapter((PendingRequestsAdapter) adapter);
				} else
				{
					adapter.notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * After the base class sets friendCount, requests marked Ignored among the first friendCount
	 * entries are not counted. For example, 5 requests with 2 Ignored give 3. friendCount must not
	 * exceed friends.size(), or get throws.
	 */
	@Override
	protected final void updateFriendCount()
	{
		super.updateFriendCount();
		int tempCount = friendCount;
		for(int index = 0; index < friendCount; index++)
		{
			if(friends.get(index).getFriendStatus() == FriendStatus.Ignored)
			{
				tempCount--;
			}
		}
		friendCount = tempCount;
	}

	@Override
	protected final void updateHeader()
	{
		// The header shows the count left after ignored requests are taken out.
		headerView.setText(String.format(getString(R.string.friends_pending_with_num_label), friendCount));
	}
}
