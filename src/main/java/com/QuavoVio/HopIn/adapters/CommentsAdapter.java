/*
 * Shows a fixed array of UserCommentDetails as comments_row rows with username, comment text,
 * rating bar and date. Rows are recycled through a CommentViewHolder kept in the view tag, and
 * each comment binds itself into that holder.
 */
package com.QuavoVio.HopIn.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.QuavoVio.HopIn.Comments.UserCommentDetails;
import com.QuavoVio.HopIn.R;

public final class CommentsAdapter extends BaseAdapter {

    private final Activity activity;
    /**
     * The array must be non-null; its length is the row count and its indexes are the positions.
     */
    private UserCommentDetails[] comments;
    private View currentView;

    public CommentsAdapter(Activity activity, UserCommentDetails[] comments) {
        this.activity = activity;
        this.comments = comments;
    }

    @Override
    public int getCount() {
        return comments.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position and getItemId returns 0 for every position, so callers
        // must read the comment from the array rather than through the adapter.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Overwritten on each call; it refers to the row currently being built.
        this.currentView = convertView;
        com.QuavoVio.HopIn.Comments.CommentViewHolder holder;

        // A null convertView means no row to reuse: inflate one and cache its four child views in
        // a new holder.
        if (currentView == null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            currentView = inflater.inflate(R.layout.comments_row, null);
            holder = new com.QuavoVio.HopIn.Comments.CommentViewHolder((TextView) currentView.findViewById(R.id.comment_user_username),
                                                                        (TextView) currentView.findViewById(R.id.comment_start_text),
                                                                        (RatingBar) currentView.findViewById(R.id.comment_user_rating),
                                                                        (TextView) currentView.findViewById(R.id.comment_date));

            currentView.setTag(holder);
        } else {
            holder = (com.QuavoVio.HopIn.Comments.CommentViewHolder) currentView.getTag();
        }

        // Binds on every call, so a recycled row is refilled with the comment at the new position.
        comments[position].bindView(holder);

        return currentView;
    }
}
