package com.QuavoVio.HopIn.Planned;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.QuavoVio.HopIn.MapRouting.RouteDetailsPlanned;
import com.QuavoVio.HopIn.R;

import java.util.ArrayList;

/**
 * Rows of one tab's planned routes, each with an edit and a delete button. The list is the
 * activity's own, so a reload shows after notifyDataSetChanged.
 */
final class PlannedRoutesAdapter extends BaseAdapter implements View.OnClickListener {

	private SRPlannedRoutes activity;
	private ArrayList<RouteDetailsPlanned> routes;

	PlannedRoutesAdapter(SRPlannedRoutes activity, ArrayList<RouteDetailsPlanned> routes) {
		this.activity = activity;
		this.routes = routes;
	}

	@Override
	public final int getCount() {
		return routes.size();
	}

	@Override
	public final Object getItem(int position) {
		return routes.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return routes.get(position).getRouteId();
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		PlannedRouteViews views;

		if (row == null) {
			row = activity.getLayoutInflater().inflate(R.layout.planned_route_row, parent, false);
			views = new PlannedRouteViews(row);
			views.editButton.setOnClickListener(this);
			views.deleteButton.setOnClickListener(this);
			row.setTag(views);
		} else {
			views = (PlannedRouteViews) row.getTag();
		}

		RouteDetailsPlanned route = routes.get(position);
		route.bindViews(views);
		// The buttons carry their route, read back in onClick.
		views.editButton.setTag(route);
		views.deleteButton.setTag(route);
		return row;
	}

	@Override
	public final void onClick(View view) {
		RouteDetailsPlanned route = (RouteDetailsPlanned) view.getTag();
		if (view.getId() == R.id.planned_row_edit) {
			activity.editRoute(route);
		} else {
			activity.confirmDelete(route);
		}
	}
}
