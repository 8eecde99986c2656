/*
 * Lists mutual Facebook friends as image-and-text rows of array_img_txt_item, reusing rows through
 * FriendViewHolder. The display name is set directly, and the picture is fetched from its URL by
 * Universal Image Loader into the row's image view.
 */
package com.QuavoVio.HopIn.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.QuavoVio.HopIn.Facebook.FbAllMutualFriendsDetails;
import com.QuavoVio.HopIn.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public final class MutualFriendsAdapter extends ArrayAdapter<FbAllMutualFriendsDetails> {
    private final Activity activity;
    private ArrayList<FbAllMutualFriendsDetails> friends;

    public MutualFriendsAdapter(Activity activity, ArrayList<FbAllMutualFriendsDetails> friends) {
        // ArrayAdapter serves getCount and getItem from this list, while getView indexes the
        // friends field.
        super(activity, R.layout.array_img_txt_item, friends);
        this.activity = activity;
        this.friends = friends;
    }

    @Override
    public View getView(final int position, View view, final ViewGroup parent) {
        View currentView = view;
        FriendViewHolder holder;

        // No row to reuse: inflate one and cache its image and text views in a new holder.
        if (currentView == null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            currentView = inflater.inflate(R.layout.array_img_txt_item, null);
            holder = new FriendViewHolder();
            holder.image = (ImageView) currentView.findViewById(R.id.image_item);
            holder.description = (TextView) currentView.findViewById(R.id.description_item);

            currentView.setTag(holder);
        } else {
            holder = (FriendViewHolder) currentView.getTag();
        }

        // Runs for new and recycled rows, so a reused row takes the name of the friend at its new
        // position.
        holder.description.setText(friends.get(position).getDisplayName());
        // The ImageLoader singleton must be initialized with a configuration before this call; a
        // recycled row gets a new request for its new URL.
        ImageLoader.getInstance().displayImage(friends.get(position).getPictureUrl(), holder.image);

        return currentView;
    }
}
