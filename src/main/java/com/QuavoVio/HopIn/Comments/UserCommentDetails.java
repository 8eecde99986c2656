/*
 * Carries one user comment on a match and fills a CommentViewHolder row with it. An instance is
 * built from plain fields, from a JSON object or from a Parcel. The Parcel constructor must read
 * fields in exactly the order writeToParcel writes them, so change the two together.
 * UserCommentDetailsCreator calls that constructor when unparcelling.
 */
package com.QuavoVio.HopIn.Comments;

import android.os.Parcel;
import android.os.Parcelable;

import com.QuavoVio.HopIn.Globals.DateUtils;

import org.json.JSONObject;

public class UserCommentDetails implements Parcelable
{
	// Creator
	public static final Parcelable.Creator<UserCommentDetails> CREATOR =
			new UserCommentDetailsCreator();

    /**
     * -1 marks an id or a rating that has not been set.
     */
    private int senderUserId    = -1;
    private int matchId         = -1;
    private String senderDisplayName = "";
    private String comment  = "";
    private String created = "18/4/2013 10:27";
    private double rating = -1;
    private boolean friend = false;

    public UserCommentDetails(int senderUserId, int matchId, String comment, double rating)
    {
    	this.senderUserId = senderUserId;
    	this.matchId = matchId;
    	// Display name and creation time are left null here; only the JSON and Parcel constructors
    	// supply them.
    	this.senderDisplayName = null;
    	this.comment = comment;
    	this.created = null;
    	this.rating = rating;
    	this.friend = false;
    }
    
    public UserCommentDetails(JSONObject json)
    {
        // optInt gives 0 and optString gives an empty string for a missing key, so absent ids
        // become 0 rather than -1.
        this.senderUserId   = json.optInt("sender_user_id");
        this.matchId        = json.optInt("match_id");
        this.senderDisplayName   = json.optString("sender_displayName");
        this.comment      = json.optString("comment");
        this.created      = json.optString("created");
        // optDouble gives NaN when the rating key is missing.
        this.rating      = json.optDouble("rating");
        // Only the value 1 counts as a friend; any other value or a missing key means not a
        // friend.
        this.friend = json.optInt("isFriend") == 1 ? true : false;
    }

	protected UserCommentDetails(Parcel in) 
	{
		this.senderUserId = in.readInt();
		this.matchId = in.readInt();
		this.senderDisplayName = in.readString();
		this.comment = in.readString();
		this.created = in.readString();
		this.rating = in.readDouble();
		// friend travels as a single byte, 1 or 0, matching writeToParcel.
		this.friend = in.readByte() != 0 ? true : false;
	}

    public final void bindView(CommentViewHolder holder)
    {
    	holder.nameView.setText(this.senderDisplayName);
    	holder.commentView.setText(this.comment);
    	holder.dateView.setText(DateUtils.formatDateTimeWith(
    								this.created, "dd-MM-yyyy HH:mm"));
    	
    	if(holder.ratingBar != null)
    	{
    		// A rating of -1 means no rating and is shown as zero stars.
    		if(rating == -1)
    			holder.ratingBar.setRating(0);
    		else
    			holder.ratingBar.setRating((float)rating);
    	}
    }
    
	/**
	 * @return the senderUserId
	 */
	public final int getSenderUserId() {
		return senderUserId;
	}

	/**
	 * @return the matchId
	 */
	public final int getMatchId() {
		return matchId;
	}

	/**
	 * @return the comment
	 */
	public final String getComment() {
		return comment;
	}

	/**
	 * @return the rating
	 */
	public final double getRating() {
		return rating;
	}

	@Override
	public int describeContents() 
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeInt(this.senderUserId);
		dest.writeInt(this.matchId);
		dest.writeString(this.senderDisplayName);
		dest.writeString(this.comment);
		dest.writeString(this.created);
		dest.writeDouble(this.rating);
		dest.writeByte((byte) (this.friend ? 1 : 0));
	}
}
