/*
 * Turns the list of completed rides into ListView rows and opens a rating screen when a row's rate
 * button is pressed. getView inflates a row only when none is offered for reuse, keeps its views
 * in a CompletedRideViewHolder tag, records the row position on the rate button and lets the ride
 * bind itself. onClick reads that position back and picks the passenger or driver rating screen
 * from the ride's route. The list is kept by reference, so it shows whatever the owning activity
 * puts into it once notifyDataSetChanged is called.
 */
package com.QuavoVio.HopIn.History;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.QuavoVio.HopIn.Matching.SRMatchedRouteCompletedDriver;
import com.QuavoVio.HopIn.Matching.SRMatchedRouteCompletedPassenger;
import com.QuavoVio.HopIn.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public final class CompletedRidesAdapter extends BaseAdapter implements View.OnClickListener {

    private ArrayList<CompletedRidesDetails> rides;
    private SRCompletedRides activity;
    /**
     * Only the row being built or reused inside getView; its value is not read between calls.
     */
    private View rowView;

    public CompletedRidesAdapter(SRCompletedRides activity, ArrayList<CompletedRidesDetails> routes) {
        this.activity = activity;
        rides = routes;
    }

    @Override
    public final int getCount() {
        return rides.size();
    }

    @Override
    public final Object getItem(int position) {
        return rides.get(position);
    }

    @Override
    public final long getItemId(int position) {
        /*
         * Inflates a fresh row to read the id of its destination view.
         */
        View view = getView(position, null, null);
        CompletedRideViewHolder holder = (CompletedRideViewHolder) view.getTag();
        return (holder != null)?(holder.destination.getId()):(0);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        CompletedRideViewHolder viewHolder;

        rowView = convertView;

        if (rowView == null) {

            LayoutInflater inflater = activity.getLayoutInflater();
            rowView = inflater.inflate(R.layout.completed_rides_row, null);

            TextView origin = (TextView) rowView.findViewById(R.id.completed_origin);
            TextView destination = (TextView) rowView.findViewById(R.id.completed_destination);
            TextView date = (TextView) rowView.findViewById(R.id.completed_date);
            TextView time = (TextView) rowView.findViewById(R.id.completed_time);
            TextView cost = (TextView) rowView.findViewById(R.id.completed_cost);
            TextView paymentMethod = (TextView) rowView.findViewById(R.id.payment_method_title);
            LinearLayout ratingLayout = (LinearLayout) rowView.findViewById(R.id.rating_layout);
            TextView ratingNumber = (TextView) rowView.findViewById(R.id.user_rating_number);
            Button ratingButton = (Button) rowView.findViewById(R.id.rate_button);
            TextView username = (TextView) rowView.findViewById(R.id.completed_username);
            CircleImageView photo = (CircleImageView) rowView.findViewById(R.id.user_photo_imageView);

            viewHolder = new CompletedRideViewHolder(origin, destination,
                    date, time, cost, paymentMethod, ratingLayout, ratingNumber,
                    ratingButton, username, photo);
            // Set once per inflated row; reused rows keep the listener, and this one adapter
            // handles every button.
            viewHolder.rateButton.setOnClickListener(this);

            rowView.setTag(viewHolder);
        } else
            viewHolder = (CompletedRideViewHolder) rowView.getTag();

        // Refreshed on every bind because a reused row may now stand at another position; onClick
        // reads this tag back.
        viewHolder.rateButton.setTag(Integer.valueOf(position));
        rides.get(position).bindToRow(viewHolder);

        return rowView;
    }


    @Override
    public final void onClick(View view) {

        Intent intent = null;
        int position = (Integer) view.getTag();

        // Only the rate button is handled; any other view leaves the intent null and nothing
        // starts.
        switch (view.getId()) {

            case R.id.rate_button:
                // A match-offer route, the kind the loader files as a driver ride, opens the
                // passenger rating screen; any other opens the driver one.
                if (rides.get(position).getRoute().isMatchOffer() == true) {
                    intent = new Intent(activity, SRMatchedRouteCompletedPassenger.class);
                } else {
                    intent = new Intent(activity, SRMatchedRouteCompletedDriver.class);
                }
                // Passed as a Parcelable, so the opened screen gets a copy that includes the
                // rating and comment, not this list entry.
                intent.putExtra("uBasicDetails", rides.get(position));
                activity.startActivity(intent);
        }
    }
}
