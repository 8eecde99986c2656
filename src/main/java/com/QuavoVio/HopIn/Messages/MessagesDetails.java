package com.QuavoVio.HopIn.Messages;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import com.QuavoVio.HopIn.Globals.DateUtils;
import com.QuavoVio.HopIn.Globals.GlobalFunctions;
import com.QuavoVio.HopIn.Photos.PhotoImageLoader;

import org.json.JSONObject;

/**
 * One conversation: the other user and the latest message with him. The Parcel constructor and
 * writeToParcel must keep the same field order; the context comes back through setContext.
 */
public class MessagesDetails implements Parcelable {
    public static final Parcelable.Creator CREATOR = new MessagesDetailsCreator();

    private Context context;
    private PhotoImageLoader photoLoader;

    private int userId = -1;
    private String displayName = "";
    private String photo = "";
    private String lastMessage = "";
    /**
     * Local time, "yyyy-MM-dd HH:mm:ss", or empty for a conversation not started yet.
     */
    private String created = "";
    private int unreadCount = 0;

    /**
     * "user_id" and "displayName" and "photo" of the other user, the latest "message" and its
     * "created" (UTC), and the number of messages to me still "unread".
     */
    public MessagesDetails(JSONObject json, Context context) {
        this.context = context;
        this.userId = json.optInt("user_id", -1);
        this.displayName = json.optString("displayName");
        this.photo = json.optString("photo");
        this.lastMessage = json.optString("message");
        this.created = DateUtils.utcToLocal(json.optString("created"));
        this.unreadCount = json.optInt("unread");
    }

    public MessagesDetails(Context context, int userId, String displayName, String photo, String lastMessage, String created, boolean unread) {
        this.context = context;
        this.userId = userId;
        this.displayName = displayName;
        this.photo = photo;
        this.lastMessage = lastMessage;
        this.created = created;
        this.unreadCount = unread ? 1 : 0;
    }

    public MessagesDetails(Parcel in) {
        this.userId = in.readInt();
        this.displayName = in.readString();
        this.photo = in.readString();
        this.lastMessage = in.readString();
        this.created = in.readString();
        this.unreadCount = in.readInt();
    }

    public final void setContext(Context context) {
        this.context = context;
        this.photoLoader = null;
    }

    public final int getUserId() {
        return userId;
    }

    public final String getDisplayName() {
        return displayName;
    }

    public final String getPhoto() {
        return photo;
    }

    /**
     * The unread count shows only when there is one.
     */
    public final void bindView(MessageViewHolder holder) {
        if (photoLoader == null) {
            photoLoader = new PhotoImageLoader(context);
        }
        photoLoader.loadProfileImage(photo, holder.avatar);

        holder.nameText.setText(displayName);
        holder.bodyText.setText(lastMessage);

        String date = "";
        if (GlobalFunctions.isNotEmptyString(created)) {
            date = DateUtils.formatRelativeShort(created);
        }
        holder.timeText.setText(date);

        if (unreadCount > 0) {
            holder.countText.setText(String.valueOf(unreadCount));
            holder.countText.setVisibility(View.VISIBLE);
        } else {
            holder.countText.setVisibility(View.GONE);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(userId);
        dest.writeString(displayName);
        dest.writeString(photo);
        dest.writeString(lastMessage);
        dest.writeString(created);
        dest.writeInt(unreadCount);
    }
}
