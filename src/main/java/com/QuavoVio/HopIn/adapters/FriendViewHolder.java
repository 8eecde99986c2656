/*
 * Holds the image and text views of a mutual-friend row so MutualFriendsAdapter can refill
 * recycled rows without looking them up again.
 */
package com.QuavoVio.HopIn.adapters;

import android.widget.ImageView;
import android.widget.TextView;

final class FriendViewHolder {
    public ImageView image;
    public TextView description;
}
