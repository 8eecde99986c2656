/*
 * Driver tab of completed rides: a forward arrow button moves to page 1, the list shows the host's
 * driverRides through an adapter kept on the host, and the empty text tells apart having no rides
 * at all from having only passenger rides.
 */
package com.QuavoVio.HopIn.History;

import com.QuavoVio.HopIn.R;

public final class DriverCompletedRidesFragment extends CompletedRidesListFragment {

	@Override
	protected final void initViews() {
		
		super.initViews();
		tabButton.setImageResource(R.drawable.ic_arrow_forward_white_32px);
	}
	
	@Override
	protected final void setupListeners() {

		tabButton.setOnClickListener(new DriverTabClickListener(this));
	}	

	@Override
	protected final boolean updateEmptyState() {
		
		boolean empty = true;
		
		// Stays true, without touching any view, until the host's list and the empty text both
		// exist.
		if (activity.driverRides != null && emptyText != null) {

			if (activity.driverRides.isEmpty() == true) {
				if (activity.passengerRides.isEmpty())
					emptyText.setText(R.string.empty_completed_rides_list);
				else
					emptyText.setText(R.string.empty_completed_rides_drv_list);
				showEmptyState();
			}
			else {
				empty = false;
				showList();
			}
		}
	
		return empty;		
	}

	@Override
	protected final void refreshAdapter() {
		
		if (activity.driverAdapter == null) {
			activity.driverAdapter = new CompletedRidesAdapter(activity, activity.driverRides);
			listView.setAdapter(activity.driverAdapter);
		} else {
			// A recreated view brings a new ListView with no adapter, so the kept adapter is set
			// on it again.
			if (listView.getAdapter() != activity.driverAdapter)
				listView.setAdapter(activity.driverAdapter);
			activity.driverAdapter.notifyDataSetChanged();
		}

		if (updateEmptyState()) {
		}
	}
}
