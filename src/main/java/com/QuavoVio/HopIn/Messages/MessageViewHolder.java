/*
 * Holds the avatar, name, body, time and count views of one message row, filled once through the
 * constructor so a row's views are looked up only once.
 */
package com.QuavoVio.HopIn.Messages;

import android.widget.ImageView;
import android.widget.TextView;

public final class MessageViewHolder {
    public ImageView avatar;
    public TextView nameText;
    public TextView bodyText;
    public TextView timeText;
    public TextView countText;

    public MessageViewHolder(ImageView avatar, TextView name, TextView body, TextView date, TextView count) {
        this.avatar = avatar;
        nameText = name;
        bodyText = body;
        timeText = date;
        countText = count;
    }
}
