/*
 * Holds the four views of one comment row so UserCommentDetails.bindView can fill them. The rating
 * bar may be null, and binding then skips it.
 */
package com.QuavoVio.HopIn.Comments;

import android.widget.RatingBar;
import android.widget.TextView;

public final class CommentViewHolder
{
	public TextView nameView;
	public TextView commentView;
	public RatingBar ratingBar;
	public TextView dateView;
	
	public CommentViewHolder(TextView nameView, TextView commentView, 
						     RatingBar ratingBar, TextView dateView)
	{
		this.nameView = nameView;
		this.commentView = commentView;
		this.ratingBar = ratingBar;
		this.dateView = dateView;
	}
}
