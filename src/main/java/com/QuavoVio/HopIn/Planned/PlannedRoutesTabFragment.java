package com.QuavoVio.HopIn.Planned;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.QuavoVio.HopIn.MapRouting.RouteDetailsPlanned;
import com.QuavoVio.HopIn.R;

import java.util.ArrayList;

/**
 * One tab of SRPlannedRoutes: the routes of one role, read from the hosting activity. A tap opens
 * the route's matching screen; the button of the empty view switches to the other tab and the
 * floating button enters a new route.
 */
public abstract class PlannedRoutesTabFragment extends Fragment
		implements AdapterView.OnItemClickListener, View.OnClickListener {

	protected SRPlannedRoutes activity;
	private ListView listView;
	private View emptyView;
	private PlannedRoutesAdapter adapter;

	/**
	 * The activity's list of this tab's routes.
	 */
	protected abstract ArrayList<RouteDetailsPlanned> getRoutes();

	/**
	 * This tab's position in the pager: 0 driver, 1 passenger.
	 */
	protected abstract int getTabIndex();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = (SRPlannedRoutes) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.my_planned_routes_list, container, false);

		listView = (ListView) rootView.findViewById(R.id.planned_routes_list);
		emptyView = rootView.findViewById(R.id.planned_empty_view);
		((TextView) rootView.findViewById(R.id.planned_empty)).setText(getTabIndex() == 0
				? R.string.planned_empty_driver_list : R.string.planned_empty_passenger_list);
		ImageButton tabButton = (ImageButton) rootView.findViewById(R.id.change_tab_btn);
		tabButton.setImageResource(getTabIndex() == 0
				? R.drawable.ic_arrow_forward_white_32px : R.drawable.ic_arrow_back_white_32px);
		tabButton.setOnClickListener(this);
		rootView.findViewById(R.id.planned_create_new).setOnClickListener(this);

		adapter = new PlannedRoutesAdapter(activity, getRoutes());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		refresh();
		return rootView;
	}

	/**
	 * Shows the activity's current routes. The empty view shows only once a load has ended.
	 */
	public final void refresh() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
			boolean empty = getRoutes().isEmpty();
			listView.setVisibility(empty ? View.GONE : View.VISIBLE);
			emptyView.setVisibility(empty && activity.routesLoaded ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.openRoute(getRoutes().get(position));
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.planned_create_new) {
			activity.openNewRoute();
		} else {
			activity.showTab(1 - getTabIndex());
		}
	}
}
