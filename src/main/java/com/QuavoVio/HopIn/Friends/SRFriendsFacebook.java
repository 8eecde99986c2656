/*
 * Shows the friends found through a Facebook login in two lists: a sticky-header list for browsing
 * and a plain list for search results, both backed by one AddFriendsAdapter. On a fresh start it
 * adds a FacebookLoginFragment with no container, and that fragment's onLoggedIn and
 * onLoginCancelled callbacks drive the flow. onLoggedIn starts a FacebookFriendsTask while no
 * friends are held; otherwise it shows the list. After recreation the friends, the token and the
 * search query come back from the saved state, and onLoggedIn is called directly. Typing a query
 * switches which list is visible and filters the shared adapter.
 */
package com.QuavoVio.HopIn.Friends;

import android.app.SearchManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.QuavoVio.HopIn.Base.UpBaseActivity;
import com.QuavoVio.HopIn.Facebook.FacebookLoginFragment;
import com.QuavoVio.HopIn.Facebook.LoginStatusListener;
import com.QuavoVio.HopIn.Globals.GlobalFunctions;
import com.QuavoVio.HopIn.Profile.SRUserProfile;
import com.QuavoVio.HopIn.Profile.UserBasicDetails;
import com.QuavoVio.HopIn.Profile.UserProfileLoader;
import com.QuavoVio.HopIn.R;
import com.QuavoVio.HopIn.Views.FriendStatus;
import com.QuavoVio.HopIn.net.ServerApi;

import java.util.ArrayList;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class SRFriendsFacebook extends UpBaseActivity implements SearchView.OnCloseListener, SearchView.OnQueryTextListener, View.OnClickListener,
		AdapterView.OnItemClickListener, LoginStatusListener, FriendStatusListener
{
	private BroadcastReceiver receiver;
	protected ServerApi requestHelper;
	protected ArrayList<UserBasicDetails> friends;
	protected AddFriendsAdapter adapter;
	private MenuItem searchMenuItem;
	private SearchView searchView;
	private String query;
	private StickyListHeadersListView friendsList;
	private TextView emptyView;
	private ListView searchList;

	@Override
	protected final void readIntentExtras()
	{

	}

	@Override
	protected final void initViews()
	{
		emptyView = (TextView) findViewById(R.id.fb_hopin_empty);
		friendsList = (StickyListHeadersListView) findViewById(R.id.fb_hopin_friends_list);
		friendsList.setEmptyView(emptyView);
		friendsList.setOnItemClickListener(this);
		friendsList.setSelectionAfterHeaderView();
		friendsList.setFastScrollEnabled(true);
		friendsList.setAreHeadersSticky(true);

		// Set header:
		View headerView = getLayoutInflater().inflate(R.layout.fb_friends_list_header, null);
		((TextView) headerView.findViewById(R.id.fb_friends_list_header)).setText(String.format(getString(R.string.add_friends_from_fb), friendCount));
		// The header takes position 0 of the sticky list, which is why onItemClick subtracts one
		// from positions on that list.
		friendsList.addHeaderView(headerView);

		searchList = (ListView) findViewById(R.id.on_search_friends_list);
		searchList.setOnItemClickListener(this);
		// Both lists share one empty view, so the empty message appears whichever list is showing.
		searchList.setEmptyView(emptyView);
	}

	@Override
	protected final void initListeners()
	{

	}

	/**
	 * Loads the layout, then uses refreshEmptyState to decide whether there is anything to show.
	 * The adapter is created once and set on both lists, so a filter applied through it changes
	 * what both lists show. Later calls only notify it of changes.
	 */
	final void showFriendsList()
	{
		loadLayout(R.layout.add_hopin_friends_fragment);
		// refreshEmptyState returns true when friends or the views are missing, or when the list
		// is empty; only a non-empty list gets an adapter.
		if(!refreshEmptyState())
		{
			if(adapter == null)
			{
				adapter = new AddFriendsAdapter(this, friends);
				friendsList.setAdapter(adapter);
				searchList.setAdapter(adapter);
			} else
			{
				adapter.notifyDataSetChanged();
			}
		}
	}

	/* #region [Facebook] */
	private FacebookLoginFragment loginFragment;
	/**
	 * Starts true so that a missing permission is requested once; the next time permissions are
	 * still missing, onLoggedIn closes the screen.
	 */
	private boolean loginAttempted = true;
	/**
	 * Filled from the restored list size. It is read when the header text is built in initViews.
	 */
	int friendCount = 0;

	/* #endregion */

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestHelper = new ServerApi(this);
		receiver = new FriendActionReceiver(this);

		if(savedInstanceState != null)
		{
			// After recreation the fragment manager has already restored the login fragment under
			// its tag, so it is looked up rather than added.
			loginFragment = (FacebookLoginFragment) getSupportFragmentManager().findFragmentByTag("loginFbFrag");
			query = savedInstanceState.getString("SviewQuery");

			if(UserProfileLoader.hasUser())
			{
				// Puts the value saved under "FBToken" back as the loaded user's contact info,
				// matching what onSaveInstanceState stored.
				UserProfileLoader.getUser().setContactInfo(savedInstanceState.getString("FBToken"));
			}
			friends = savedInstanceState.getParcelableArrayList("HopInFriends");
			if(friends != null)
			{

				for(UserBasicDetails user : friends)
				{
					// Each restored user is handed this activity through initialize before the
					// list uses it.
					user.initialize(this);
				}
				friendCount = friends.size();
			}
			// With restored friends this shows the list straight away; if none were saved, friends
			// is null and onLoggedIn goes through the permission check and the fetch instead.
			onLoggedIn();
		} else
		{
			FragmentManager fm = getSupportFragmentManager();
			loginFragment = (FacebookLoginFragment) fm.findFragmentByTag("loginFbFrag");
			if(loginFragment == null)
			{
				loginFragment = new FacebookLoginFragment();
				// The fragment is added under the tag "loginFbFrag" so the lookups above can find
				// it after recreation.
				fm.beginTransaction().add(loginFragment, "loginFbFrag").commit();
			} else
			{
				// A fragment already exists without saved state, so the screen goes ahead as if
				// login has finished.
				onLoggedIn();
			}
		}
	}

	/**
	 * Returns true, meaning search is disabled, unless friends is non-empty and the views exist.
	 * For example, a null list gives true with the search item hidden. An empty list shows the
	 * empty text, hides both lists and gives true. A list of 3 friends leaves the choice of list
	 * to updateListVisibility and gives false.
	 */
	private boolean refreshEmptyState()
	{
		boolean disableSearch = true;
		if(friends != null && emptyView != null)
		{
			if(friends.isEmpty())
			{
				emptyView.setText(R.string.fb_hopin_friends_empty);
				emptyView.setVisibility(View.VISIBLE);
				friendsList.setVisibility(View.GONE);
				disableSearch = true;
				searchList.setVisibility(View.GONE);
			} else
			{
				updateListVisibility();
				disableSearch = false;
			}
		}
		if(disableSearch)
		{
			// searchMenuItem is null until the menu is created; setSearchItemVisible skips it
			// then, and onCreateOptionsMenu calls this method again once content is loaded.
			setSearchItemVisible(false);
		} else
		{
			setSearchItemVisible(true);
		}

		return disableSearch;
	}

	private void setSearchItemVisible(boolean visible)
	{
		if(searchMenuItem != null)
		{
			searchMenuItem.setVisible(visible);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.search_menu, menu);
		SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
		searchMenuItem = menu.findItem(R.id.action_search);
		searchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);
		ImageView searchButton = (ImageView) searchView.findViewById(R.id.search_button);
		searchButton.setImageResource(R.drawable.ic_action_search);
		searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
		searchView.setOnSearchClickListener(this);
		searchView.setOnCloseListener(this);
		searchView.setOnQueryTextListener(this);
		searchView.setQueryHint(getString(R.string.my_friends_search_hint));

		if(GlobalFunctions.isNotEmptyString(query) && searchView != null)
		{
			// A saved query is put back with submit set to false, then the view is expanded so the
			// earlier search is on show.
			searchView.setQuery(query, false);
			if(searchView != null)
			{
				searchView.setIconified(false);
				MenuItemCompat.expandActionView(searchMenuItem);
			}
		}

		if(contentLoaded)
		{
			// The menu item now exists, so its visibility can finally follow the loaded friends.
			refreshEmptyState();
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		// The receiver is registered here and removed in onStop, so broadcasts for this action
		// reach it only while the screen is started.
		GlobalFunctions.registerReceiverForAction(this, receiver, "com.QuavoVio.HopIn.Friends");
		refreshEmptyState();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		GlobalFunctions.unregisterReceiverSafely(this, receiver);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// These keys must match the ones read back in onCreate.
		outState.putParcelableArrayList("HopInFriends", friends);
		if(UserProfileLoader.hasUser())
		{
			outState.putString("FBToken", UserProfileLoader.getUser().getContactInfo());
		}
		outState.putString("SviewQuery", query);
	}

	/**
	 * There are three outcomes. Friends already held are shown. With the permissions granted, a
	 * fetch task is started. With permissions missing, they are requested once and a second miss
	 * finishes the activity.
	 */
	@Override
	public final void onLoggedIn()
	{
		if(friends == null)
		{
			// Check if we have the permissions and ask for them if we do not
			if(loginFragment.hasRequiredPermissions())
			{
				new FacebookFriendsTask(this).execute();
			} else
			{
				if(loginAttempted)
				{
					// We will let one retry
					loginFragment.ensurePermissions();
					loginAttempted = false;
				} else
				{
					finish();
				}
			}
		} else
		{
			showFriendsList();
		}
	}

	@Override
	public final void onLoginCancelled()
	{
		// Cancelling the login leaves nothing to show, so the screen closes.
		finish();
	}


	@Override
	public final void onStatusChanged(FriendStatus status)
	{
	}

	/**
	 * An empty query shows the sticky list and a non-empty one shows the search list; for example,
	 * a query of "an" hides the sticky list. Nothing happens before initViews has set friendsList.
	 */
	private void updateListVisibility()
	{
		if(friendsList != null)
		{

			emptyView.setVisibility(View.GONE);
			if(!GlobalFunctions.isNotEmptyString(query))
			{
				searchList.setVisibility(View.GONE);
				friendsList.setVisibility(View.VISIBLE);
			} else
			{
				friendsList.setVisibility(View.GONE);
				searchList.setVisibility(View.VISIBLE);
			}
		}
	}

	// Search
	@Override
	public void onClick(View view)
	{
	}

	@Override
	public boolean onClose()
	{
		return false;
	}

	@Override
	public boolean onQueryTextSubmit(String newQuery)
	{
		query = newQuery;
		filterFriends();
		return true;
	}

	private void filterFriends()
	{
		if(adapter != null)
		{
			// Filtering goes through the adapter's Filter, which does its work asynchronously.
			// Without an adapter there are no friends shown yet, so there is nothing to filter.
			adapter.getFilter().filter(query);
		}
	}

	@Override
	public boolean onQueryTextChange(String newText)
	{
		query = newText; // save the query
		boolean processed = false;
		// Returns false until the views exist, so a query typed before the layout loads is only
		// stored.
		if(friendsList != null)
		{
			updateListVisibility();
			filterFriends();
			processed = true;
		}
		return processed;
	}

	/**
	 * The visible list decides where the tapped user comes from. The search list has no header, so
	 * its position is used as it is. On the sticky list, position 0 is the header and is ignored,
	 * and position 3 reads adapter item 2. The user's id is then sent to SRUserProfile under
	 * "MyProfile".
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		int userId = 0;
		if(friendsList.getVisibility() != View.VISIBLE)
		{
			UserBasicDetails details = ((UserBasicDetails) searchList.getAdapter().getItem(position));
			userId = details.getUserId();
		} else
		{
			if(position == 0)
			{
				return;
			}
			UserBasicDetails details = ((UserBasicDetails) friendsList.getAdapter().getItem(position - 1));
			userId = details.getUserId();
		}

		Intent fbIntent = new Intent(this, SRUserProfile.class);
		fbIntent.putExtra("MyProfile", userId);
		startActivity(fbIntent);
	}
}
