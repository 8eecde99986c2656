/*
 * Holds the image view of one grid cell so PhotoGridAdapter can rebind recycled cells without
 * another lookup.
 */
package com.QuavoVio.HopIn.adapters;

import android.widget.ImageView;

final class PhotoViewHolder {

	ImageView imageView;
}
