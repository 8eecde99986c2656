/*
 * Holds the views of a folded card, so they are looked up once and then reached by field.
 */
package com.QuavoVio.HopIn.Matching.SuggestedUser;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Views of the folded side of a suggested-user card.
 */
public final class SuggestedFoldedHolder {
    public final ImageView photoView, trustedBadge;
    public final TextView nameView, priceView, startAddressView, endAddressView, paymentTypeView,
            dateView, timeView, distanceView;
    public final RelativeLayout pendingView;
    public final FrameLayout matchedView;

    /**
     * The arguments do not follow the field order: trustedBadge comes sixth, after endAddress, and
     * paymentType follows it. Two TextViews passed in the wrong places would still compile.
     */
    public SuggestedFoldedHolder(ImageView photo, TextView name, TextView price, TextView startAddress,
                                 TextView endAddress, ImageView trustedBadge, TextView paymentType,
                                 TextView date, TextView time, TextView distance,
                                 RelativeLayout pending, FrameLayout matched) {
        this.photoView = photo;
        this.nameView = name;
        this.priceView = price;
        this.startAddressView = startAddress;
        this.endAddressView = endAddress;
        this.trustedBadge = trustedBadge;
        this.paymentTypeView = paymentType;
        this.dateView = date;
        this.timeView = time;
        this.distanceView = distance;
        this.pendingView = pending;
        this.matchedView = matched;
    }
}
