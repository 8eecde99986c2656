package com.QuavoVio.HopIn.Planned;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.QuavoVio.HopIn.R;

/**
 * View holder of a planned_route_row, filled by RouteDetailsPlanned.bindViews.
 */
public final class PlannedRouteViews {

	public TextView startAddressView;
	public TextView endAddressView;
	public TextView costView;
	public TextView timeView;
	public TextView dateView;
	public TextView repeatView;
	public View requestBadge;
	public TextView requestCountView;
	public TextView suggestCountView;
	public View suggestLabel;
	public View bookedView;
	public ImageButton editButton;
	public ImageButton deleteButton;

	public PlannedRouteViews(View row) {
		startAddressView = (TextView) row.findViewById(R.id.planned_row_start);
		endAddressView = (TextView) row.findViewById(R.id.planned_row_end);
		costView = (TextView) row.findViewById(R.id.planned_row_cost);
		timeView = (TextView) row.findViewById(R.id.planned_row_time);
		dateView = (TextView) row.findViewById(R.id.planned_row_date);
		repeatView = (TextView) row.findViewById(R.id.planned_row_repeat);
		requestBadge = row.findViewById(R.id.planned_row_request_badge);
		requestCountView = (TextView) row.findViewById(R.id.planned_row_request_count);
		suggestCountView = (TextView) row.findViewById(R.id.planned_row_suggest_count);
		suggestLabel = row.findViewById(R.id.planned_row_suggest_label);
		bookedView = row.findViewById(R.id.planned_row_booked);
		editButton = (ImageButton) row.findViewById(R.id.planned_row_edit);
		deleteButton = (ImageButton) row.findViewById(R.id.planned_row_delete);
	}
}
