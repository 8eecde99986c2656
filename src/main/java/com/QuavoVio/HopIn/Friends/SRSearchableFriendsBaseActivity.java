/*
 * Base for friend screens with an action-bar search. It keeps the current query, carries it across
 * recreation, and switches between the sticky list, used with no query, and a plain results list,
 * used with a query. A search intent sets the query and calls performSearch; any other intent
 * calls loadFriends. Every query change or submit also calls performSearch, which subclasses
 * implement.
 */
package com.QuavoVio.HopIn.Friends;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.QuavoVio.HopIn.Globals.GlobalFunctions;
import com.QuavoVio.HopIn.R;

public abstract class SRSearchableFriendsBaseActivity extends SRFriendsBaseActivity implements SearchView.OnCloseListener, SearchView.OnQueryTextListener,
		View.OnClickListener
{

	protected String query;
	private MenuItem searchMenuItem;
	protected SearchView searchView;


	@Override
	protected void setupListView()
	{
		// This is the results list shown while a query is typed; it shares the empty view with the
		// sticky list.
		listView = (ListView) findViewById(R.id.on_search_friends_list);
		listView.setOnItemClickListener(this);
		listView.setEmptyView(emptyView);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The intent is handled only on a fresh start. After recreation the saved query is
		// restored here and put back into the search view once the menu is created.
		if(savedInstanceState == null)
		{
			handleIntent();
		} else
		{
			query = savedInstanceState.getString("SviewQuery");
		}
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		// setIntent comes first so that getIntent inside handleIntent returns the new intent, not
		// the one that started the activity.
		setIntent(intent);
		handleIntent();
	}

	/**
	 * Works only once the menu has created searchView and the query is non-empty. The query is
	 * copied first because the listener on the search view writes to query, so a text-change
	 * callback during expanding would overwrite the field before it is put back.
	 */
	protected void restoreQuery()
	{
		if(GlobalFunctions.isNotEmptyString(query) && searchView != null)
		{
			String savedQuery = query;
			if(searchView != null)
			{
				searchView.setIconified(false);
				MenuItemCompat.expandActionView(searchMenuItem);
			}
			// Submit is false, so putting the text back does not trigger onQueryTextSubmit.
			searchView.setQuery(savedQuery, false);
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
		// Runs after searchMenuItem and the listeners are set, so the restored view can be
		// expanded.
		restoreQuery();
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState)
	{
		super.onSaveInstanceState(savedInstanceState);
		savedInstanceState.putString("SviewQuery", query);
	}

	private void handleIntent()
	{
		// Get the intent, verify the action and get the query
		Intent intent = getIntent();
		// Only ACTION_SEARCH intents carry a query; any other intent loads the plain friends list.
		if(Intent.ACTION_SEARCH.equals(intent.getAction()))
		{
			query = intent.getStringExtra(SearchManager.QUERY);
			performSearch();
		} else
		{
			loadFriends();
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
		performSearch();
		return true;
	}

	@Override
	public boolean onQueryTextChange(String newText)
	{
		query = newText; // save the query
		boolean processed = false;
		if(stickyListView != null)
		{
			// An empty query brings back the sticky list, and performSearch is still called for
			// it. The method returns false until the sticky list exists.
			if(!GlobalFunctions.isNotEmptyString(query))
			{
				listView.setVisibility(View.GONE);
				stickyListView.setVisibility(View.VISIBLE);
			} else
			{
				stickyListView.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
			}
			performSearch();
			processed = true;
		}
		return processed;
	}

	public final void setSearchHint()
	{
		// Does nothing before the menu has created the search view.
		if(searchView != null) searchView.setQueryHint(getString(R.string.my_friends_search_hint));
	}

	protected abstract void performSearch();
}
