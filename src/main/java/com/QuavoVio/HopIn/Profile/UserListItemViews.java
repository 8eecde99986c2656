/*
 * Bundles the seven views of one user row so that a single bind call can fill the whole row at
 * once. Every field is final and set once by the constructor, so the bundle cannot be repointed to
 * other views after it is built.
 */
package com.QuavoVio.HopIn.Profile;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

/**
 * The views of one user row in a list; UserBasicDetails.bindListItem fills them. Any may be null.
 */
public final class UserListItemViews {
    public final ImageView photoView;
    public final TextView nameView;
    public final TextView carView;
    public final TextView priceView;
    public final RatingBar ratingBar;
    public final TextView distanceView;
    public final ImageButton detailsButton;

    /**
     * Arguments come in the same order as the fields, from photo to details button. Null is stored
     * as given.
     */
    public UserListItemViews(ImageView photoView, TextView nameView, TextView carView,
                             TextView priceView, RatingBar ratingBar, TextView distanceView,
                             ImageButton detailsButton) {
        this.photoView = photoView;
        this.nameView = nameView;
        this.carView = carView;
        this.priceView = priceView;
        this.ratingBar = ratingBar;
        this.distanceView = distanceView;
        this.detailsButton = detailsButton;
    }
}
