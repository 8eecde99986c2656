/*
 * Holds the icon and name views of one trusted-network row so recycled rows skip findViewById.
 */
package com.QuavoVio.HopIn.adapters;

import android.widget.ImageView;
import android.widget.TextView;

final class TrustedNetworkViewHolder {
	public ImageView iconView;
	public TextView descriptionView;
}
