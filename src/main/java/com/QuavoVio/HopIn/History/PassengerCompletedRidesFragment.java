/*
 * Passenger tab of completed rides: a back arrow button moves to page 0, the list shows the host's
 * passengerRides through an adapter kept on the host, and the empty text tells apart no rides at
 * all from having only driver rides.
 */
package com.QuavoVio.HopIn.History;

import com.QuavoVio.HopIn.R;

public final class PassengerCompletedRidesFragment extends CompletedRidesListFragment {
		
	@Override
	protected final void initViews() {
		
		super.initViews();
		tabButton.setImageResource(R.drawable.ic_arrow_back_white_32px);
	}
	
	@Override
	protected final void setupListeners() {

		tabButton.setOnClickListener(new PassengerTabClickListener(this));
	}

	@Override
	protected final boolean updateEmptyState() {
		
		boolean empty = true;
		
		// Counts as empty, leaving views alone, until the host's list and the empty text both
		// exist.
		if (activity.passengerRides != null && emptyText != null) {

			if (activity.passengerRides.isEmpty() == true) {
				if (activity.driverRides.isEmpty())
					emptyText.setText(R.string.empty_completed_rides_list);
				else
					emptyText.setText(R.string.empty_completed_rides_pas_list);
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
		
		if (activity.passengerAdapter == null) {
			activity.passengerAdapter = new CompletedRidesAdapter(activity, activity.passengerRides);
			listView.setAdapter(activity.passengerAdapter);
		} else {
			activity.passengerAdapter.notifyDataSetChanged();
		}

		if (updateEmptyState()) {
		}
	}
}
