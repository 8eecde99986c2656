/*
 * Holds the views of one completed-ride row, found once when the row is inflated and kept as its
 * tag, so reused rows are refilled by CompletedRidesDetails.bindToRow without searching the layout
 * again.
 */
package com.QuavoVio.HopIn.History;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

public final class CompletedRideViewHolder {

    public TextView origin, destination, date, time, cost;
    public TextView ratingNumber;
    public TextView paymentTitle;
    public LinearLayout ratingLayout;
    public Button rateButton;
    public TextView username;
    public CircleImageView userPhoto;

    /**
     * The payment title goes sixth and the rating layout before its number; swapping arguments of
     * the same type compiles but fills the wrong views.
     */
    public CompletedRideViewHolder(TextView orig, TextView dest,
                                   TextView dat, TextView ti,
                                   TextView cos, TextView payment,
                                   LinearLayout rating, TextView ratingNum,
                                   Button button, TextView user,
                                   CircleImageView photo) {
        origin = orig;
        destination = dest;
        date = dat;
        time = ti;
        cost = cos;
        paymentTitle = payment;
        ratingLayout = rating;
        ratingNumber = ratingNum;
        rateButton = button;
        username = user;
        userPhoto = photo;
    }
}
