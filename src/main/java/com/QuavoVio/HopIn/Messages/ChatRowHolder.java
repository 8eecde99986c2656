/*
 * Holds the avatar, action button, title and date views of one chat row, so a row's views are
 * looked up once and then reused.
 */
package com.QuavoVio.HopIn.Messages;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

public final class ChatRowHolder {

    public ChatRowHolder(ImageView avatar, ImageButton actionButton, TextView title, TextView time) {
        this.avatar = avatar;
        this.actionButton = actionButton;
        titleText = title;
        dateText = time;
    }

    public ImageView avatar;
    public ImageButton actionButton;

    public TextView titleText;
    public TextView dateText;
}
