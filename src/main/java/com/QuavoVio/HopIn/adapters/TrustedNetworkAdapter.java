/*
 * Lists trusted networks, each row showing a name and an icon. Rows reuse a
 * TrustedNetworkViewHolder. The name comes from the list entry, and the icon URL is handed to
 * Universal Image Loader's shared instance at a fixed square target size worked out from screen
 * density.
 */
package com.QuavoVio.HopIn.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.QuavoVio.HopIn.Profile.TrustedNetwork;
import com.QuavoVio.HopIn.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.ArrayList;

public final class TrustedNetworkAdapter extends ArrayAdapter<TrustedNetwork> {

	private final Activity activity;
	private ArrayList<TrustedNetwork> networks;
	/**
	 * Field initializers run after the super constructor returns, so getContext() is already set
	 * here.
	 */
	private final float density = getContext().getResources().getDisplayMetrics().density;
    /**
     * Converts 50dp to pixels and rounds with +0.5; density 1.5 gives 75 and 2.0 gives 100.
     */
    private final int iconSize = (int)((50) * density + 0.5f);

	public TrustedNetworkAdapter(Activity activity_, ArrayList<TrustedNetwork> networks_) {		
		super(activity_, R.layout.array_img_txt_item, networks_);		
		this.activity = activity_;
		// The same list is given to ArrayAdapter, and getView reads entries through this
		// reference.
		this.networks = networks_;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		
	    if (convertView == null) {
	        final LayoutInflater inflater = this.activity.getLayoutInflater();
	        convertView = inflater.inflate(R.layout.array_img_txt_item, null);
	        final TrustedNetworkViewHolder viewHolder =  new TrustedNetworkViewHolder();
	        viewHolder.iconView = (ImageView) convertView.findViewById(R.id.image_item);
	        viewHolder.descriptionView = ((TextView) convertView.findViewById(R.id.description_item));
	        convertView.setTag(viewHolder);
	    }
	    
	    final TrustedNetworkViewHolder holder = (TrustedNetworkViewHolder) convertView.getTag();
	    holder.descriptionView.setText(this.networks.get(position).getName());
	    // ImageSize is the target size the image is loaded for, one square of iconSize pixels.
	    ImageLoader.getInstance().displayImage(this.networks.get(position).getIconUrl(), holder.iconView, new ImageSize(iconSize, iconSize));

	    return convertView;
	}
}
