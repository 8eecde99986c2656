package com.QuavoVio.HopIn.Messages;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import com.QuavoVio.HopIn.Globals.DateUtils;
import com.QuavoVio.HopIn.Globals.GlobalFunctions;
import com.QuavoVio.HopIn.Photos.PhotoImageLoader;
import com.QuavoVio.HopIn.Profile.UserProfileLoader;

import org.json.JSONObject;

/**
 * One message of a chat. The Parcel constructor and writeToParcel must keep the same field order;
 * the context and loader do not travel and come back through setContext.
 */
public class ChatDetails implements Parcelable {
    public static final Parcelable.Creator CREATOR = new ChatDetailsCreator();

    private Context context;
    private PhotoImageLoader photoLoader;

    /**
     * -1 until the server has stored the message; created then holds a status text
     * ("sending", "failed") instead of a date.
     */
    private int messageId = -1;
    private String text = "";
    /**
     * Local time, "yyyy-MM-dd HH:mm:ss".
     */
    private String created = "";
    private boolean sentByMe = false;
    private boolean read = false;
    private String otherPhotoUrl = "";

    public ChatDetails(Context context, int messageId, String text, String created, boolean sentByMe) {
        this.context = context;
        this.messageId = messageId;
        this.text = text;
        this.created = created;
        this.sentByMe = sentByMe;
        // My own messages count as read
        this.read = sentByMe;
    }

    /**
     * A stored message: "ID", "message", "created" (UTC), "user_id" (the sender) and "read" (1 when
     * the receiver has read it).
     */
    public ChatDetails(JSONObject json, Context context, String otherPhotoUrl) {
        this.context = context;
        this.messageId = json.optInt("ID", -1);
        this.text = json.optString("message");
        this.created = DateUtils.utcToLocal(json.optString("created"));
        this.sentByMe = UserProfileLoader.hasUser() &&
                json.optInt("user_id", -1) == UserProfileLoader.getUser().getUserId();
        this.read = this.sentByMe || json.optInt("read") == 1;
        this.otherPhotoUrl = otherPhotoUrl;
    }

    public ChatDetails(Parcel in) {
        this.messageId = in.readInt();
        this.text = in.readString();
        this.created = in.readString();
        this.sentByMe = in.readByte() != 0;
        this.read = in.readByte() != 0;
        this.otherPhotoUrl = in.readString();
    }

    public final void setContext(Context context) {
        this.context = context;
        this.photoLoader = null;
    }

    /**
     * Same as setContext, for details that arrive from a notification.
     */
    public final void reattachContext(Context context) {
        setContext(context);
    }

    public final void setOtherPhotoUrl(String otherPhotoUrl) {
        this.otherPhotoUrl = otherPhotoUrl;
    }

    public final void markSentByMe() {
        this.sentByMe = true;
    }

    public final void markRead() {
        this.read = true;
    }

    public final void setCreated(String created) {
        this.created = created;
    }

    public final int getMessageId() {
        return messageId;
    }

    /**
     * My messages show my photo, the other user's messages show theirs on the photo button. Unread
     * received messages are bold.
     */
    public final void bindView(ChatRowHolder holder) {
        holder.titleText.setText(text);
        holder.titleText.setTypeface(null, read ? Typeface.NORMAL : Typeface.BOLD);

        String date = null;
        if (messageId != -1 && GlobalFunctions.isNotEmptyString(created)) {
            date = DateUtils.formatRelativeShort(created);
        }
        holder.dateText.setText(date != null ? date : created);

        if (photoLoader == null) {
            photoLoader = new PhotoImageLoader(context);
        }

        if (sentByMe) {
            holder.actionButton.setVisibility(View.GONE);
            holder.avatar.setVisibility(View.VISIBLE);
            String myPhoto = UserProfileLoader.hasUser() ? UserProfileLoader.getUser().getPhotoUrl() : "";
            photoLoader.loadProfileImage(myPhoto, holder.avatar);
        } else {
            holder.avatar.setVisibility(View.GONE);
            holder.actionButton.setVisibility(View.VISIBLE);
            photoLoader.loadProfileImage(otherPhotoUrl, holder.actionButton);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(messageId);
        dest.writeString(text);
        dest.writeString(created);
        dest.writeByte((byte) (sentByMe ? 1 : 0));
        dest.writeByte((byte) (read ? 1 : 0));
        dest.writeString(otherPhotoUrl);
    }
}
