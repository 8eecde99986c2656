/*
 * Shows the photos in the static UserPhotos.photos list in a grid, recycling each cell's
 * PhotoViewHolder. The URL of each photo is compared with the loaded user's profile photo and
 * first car photo. A match is drawn through the shared PhotoImageLoader as a badged image; any
 * other photo uses a plain profile load. getPhotoLoader exposes that same loader to callers.
 */
package com.QuavoVio.HopIn.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.QuavoVio.HopIn.Photos.PhotoImageLoader;
import com.QuavoVio.HopIn.Photos.UserPhotos;
import com.QuavoVio.HopIn.Profile.UserDetails;
import com.QuavoVio.HopIn.Profile.UserProfileLoader;
import com.QuavoVio.HopIn.R;

public final class PhotoGridAdapter extends BaseAdapter {
	
	private Activity activity;
	private PhotoImageLoader photoLoader;
	
	public PhotoGridAdapter(final Activity act) {
		this.activity = act;
		this.photoLoader = new PhotoImageLoader(this.activity);
	}
	
	@Override
	public final int getCount() {
		// A null list counts as an empty grid; getItem and getView assume it is non-null.
		return (UserPhotos.photos == null) ? 0 :UserPhotos.photos.size();
	}

	@Override
	public final Object getItem(int position) {	
		return UserPhotos.photos.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}
	
	@Override
	public final View getView(int position, View convertView, final ViewGroup parent) {
		
		PhotoViewHolder holder;

		if (convertView == null) {		
		   final LayoutInflater inflater = this.activity.getLayoutInflater();
		   // Inflating against the parent without attaching gives the cell the grid's layout
		   // params.
		   convertView = inflater.inflate(R.layout.photo_grid_row, parent, false);
		   
		   holder = new PhotoViewHolder();
		   holder.imageView = (ImageView) convertView.findViewById(R.id.user_photo_grd_imageView);
		   convertView.setTag(holder);
	   } else {
		   holder = (PhotoViewHolder) convertView.getTag();
	   }
		
	   // user is used only after hasUser() is checked in the same condition.
	   final UserDetails user = UserProfileLoader.getUser();		
	   final String userPhoto = UserPhotos.photos.get(position).getUrl();
	   
	   // Profile photo and first car photo are shown with their own badge
	   if (UserProfileLoader.hasUser() && userPhoto.equals(user.getPhotoUrl())) {
		   this.photoLoader.loadBadgedImage(holder.imageView, userPhoto, 2);
	   } else if (UserProfileLoader.hasUser() && user.hasCars() && userPhoto.equals(user.getCars()[0].getPhoto())) {
		   this.photoLoader.loadBadgedImage(holder.imageView, userPhoto, 3);
	   } else {
		   // The profile test comes first, so a URL equal to both the profile and the car photo
		   // gets the profile badge.
		   this.photoLoader.loadProfileImage(userPhoto, holder.imageView);
	   }

	   return convertView;
	}
	
	public final PhotoImageLoader getPhotoLoader() {		
		return this.photoLoader;
	}
}
