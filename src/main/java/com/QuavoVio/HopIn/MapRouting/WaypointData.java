/*
 * Mutable holder for a labelled map location with an index and a weight, whose values go in only
 * through the setters.
 */
package com.QuavoVio.HopIn.MapRouting;

import com.google.android.gms.maps.model.LatLng;

// Waypoint data information
public final class WaypointData {
	private String label;
	private LatLng location;
	private int index;
	private double weight;
	
	/**
	 * Copies field by field, so the copy shares the same LatLng object as the source.
	 */
	public final WaypointData copy() {
		WaypointData result = new WaypointData();
		result.location = location;
		result.label = label;
		result.index = index;
		result.weight = weight;
		
		return result;
	}
	
	// region SETTERS / GETTERS /////////////////////////////////////////////
	public final void setLabel(String value) { label = value; }
	public final void setLocation(LatLng value) { location = value; }
	public final void setIndex(int value) { index = value; }
	public final void setWeight(double value) { weight = value; }
	// endregion ////////////////////////////////////////////////////////////
}
