/*
 * Backs a dropdown list of place suggestions. getFilter hands out an AutocompleteFilter, which
 * sends the typed text and the bounds fixed here to the Places API and writes the predictions back
 * into this adapter's fields. getView then draws each prediction in a recycled row, with the
 * primary text bold and the secondary text plain. disableFiltering lets a caller make the next
 * query run skip the API call.
 */
package com.QuavoVio.HopIn.adapters;

import android.graphics.Typeface;
import android.support.v4.app.FragmentActivity;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.QuavoVio.HopIn.Globals.GeoUtils;
import com.QuavoVio.HopIn.Globals.GlobalFunctions;
import com.QuavoVio.HopIn.Matching.MatchSelectRoute;
import com.QuavoVio.HopIn.R;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.places.AutocompletePrediction;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;

public final class AutocompleteAdapter extends ArrayAdapter implements Filterable {
	
	private final FragmentActivity activity;
	/**
	 * Replaced by AutocompleteFilter.publishResults only when a query returns at least one
	 * prediction; it stays null until then.
	 */
	ArrayList<AutocompletePrediction> predictions;
	/**
	 * When false, the next filter run skips the query. The filter sets it back to true after the
	 * run it skipped, so only one run is skipped.
	 */
	boolean filteringEnabled = true;
	GoogleApiClient apiClient;
	/**
	 * Sent with every prediction request to bias results toward this area; it is set once, here in
	 * the constructor.
	 */
	LatLngBounds bounds;
	
	public AutocompleteAdapter(FragmentActivity activity, GoogleApiClient apiClient_, LatLng latlng) {		
		super(activity, R.layout.map_autocomplete_list_item);		
		this.activity = activity;
		this.apiClient = apiClient_; 
		// A location that fails isValidLatLng is replaced by MatchSelectRoute.defaultLocation, so
		// bounds is always built from some point.
		this.bounds = GeoUtils.boundsAround(!GlobalFunctions.isValidLatLng(latlng) ? GeoUtils.toLatLng(MatchSelectRoute.defaultLocation) : latlng);
	}

	public static void rememberLocation(LatLng latlng) {
		if(GlobalFunctions.isValidLatLng(latlng)) {
			GeoUtils.boundsAround(latlng);
		}
	}
	
	@Override
	public final int getCount() {
		// A null list counts as empty, so the dropdown shows nothing before the first successful
		// query.
		return this.predictions == null ? 0 : this.predictions.size();
	}
	
	/**
	 * Callers must pass a position below getCount(); there is no bounds check here.
	 */
	public final AutocompletePrediction getPrediction(int position) {
		return this.predictions.get(position);
	}
	
	@Override
	public final Object getItem(int position) {
		return getPrediction(position);
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		
	    // The row is inflated and its two text views are looked up only once; recycled rows get
	    // them back from the tag.
	    if (convertView == null) {
	        final LayoutInflater inflater = this.activity.getLayoutInflater();
	        convertView = inflater.inflate(R.layout.map_autocomplete_list_item, null);
	        final AutocompleteViewHolder viewHolder =  new AutocompleteViewHolder();
	        viewHolder.titleView = ((TextView) convertView.findViewById(R.id.map_autocomplete_data_title));
	        viewHolder.subView = ((TextView) convertView.findViewById(R.id.map_autocomplete_data_sub));
	        convertView.setTag(viewHolder);
	    }
	   
	    final AutocompleteViewHolder holder = (AutocompleteViewHolder) convertView.getTag();
	    final AutocompletePrediction item = getPrediction(position);
	    holder.titleView.setText(item.getPrimaryText(new StyleSpan(Typeface.BOLD)));
	    holder.subView.setText(item.getSecondaryText(new StyleSpan(Typeface.NORMAL)));
	    
	    return convertView;
	}
	
	@Override
	public final Filter getFilter() {
		// A new filter is made on each call; all filters share state through this adapter's
		// fields.
		return new AutocompleteFilter(this);
	}
	
	public final void disableFiltering() {
		this.filteringEnabled = false;
	}
}
