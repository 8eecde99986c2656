/*
 * Base for the two tabs that list completed rides held by the host SRCompletedRides. onCreateView
 * inflates the shared routes-list layout, then onActivityCreated runs initViews, setupListeners
 * and refreshAdapter in that order, because the later steps use the views found first. Subclasses
 * choose which of the host's lists and adapters they show and when the empty message replaces the
 * list, using showList and showEmptyState.
 */
package com.QuavoVio.HopIn.History;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.QuavoVio.HopIn.R;

public abstract class CompletedRidesListFragment extends Fragment implements AdapterView.OnItemClickListener {

	protected SRCompletedRides activity;
	private View rootView;
	protected ListView listView;
	private RelativeLayout emptyView;
	protected TextView emptyText;
	protected ImageButton tabButton;
	
	protected void initViews() {
		emptyView = (RelativeLayout) rootView.findViewById(R.id.planned_empty_view);
		emptyText = (TextView) rootView.findViewById(R.id.planned_empty);
		// The layout is shared with the planned-routes list, so its create button is hidden for
		// completed rides.
		rootView.findViewById(R.id.planned_create_new).setVisibility(View.GONE);
		tabButton = (ImageButton) rootView.findViewById(R.id.change_tab_btn);
		listView = (ListView) rootView.findViewById(R.id.planned_routes_list);
		listView.setOnItemClickListener(this);
		// The ListView also swaps in this view by itself whenever its adapter is empty.
		listView.setEmptyView(emptyView);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host must be SRCompletedRides, or this cast throws ClassCastException.
		activity = (SRCompletedRides) getActivity();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.my_planned_routes_list, container, false);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initViews();
		setupListeners();
		refreshAdapter();
	}

	protected abstract void setupListeners();
	protected abstract boolean updateEmptyState();
	protected abstract void refreshAdapter();
	
	/*
	 * Subclasses MUST override refreshAdapter:
	 * 		1) Instantiate a new adapter if necessary AND set it to the listView.
	 * 		2) Invoke notifyDataSetChanged if the adapter exists previously.
	 * 		3) Invoke showList / showEmptyState or updateEmptyState if proceed.
	 */
	
	protected final void showEmptyState() {
		
		emptyText.setVisibility(View.VISIBLE);
		// The tab button appears with the empty text so the user can move to the other tab.
		tabButton.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
	}
	
	protected final void showList() {
		
		if (listView != null) {
			emptyText.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}		
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		
		listView.getAdapter().getItem(position);
		SRCompletedRides.resetState();
	}	
}
