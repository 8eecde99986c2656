/*
 * Orders completed rides by their routes' date and time, parsed by DateUtils and compared in
 * ascending order; the raw casts mean anything but CompletedRidesDetails throws
 * ClassCastException.
 */
package com.QuavoVio.HopIn.History;

import com.QuavoVio.HopIn.Globals.DateUtils;

import java.util.Comparator;

final class CompletedRidesDateComparator implements Comparator {

	@Override
	public final int compare(Object r1, Object r2) {

		CompletedRidesDetails ride1 = (CompletedRidesDetails) r1;
		CompletedRidesDetails ride2 = (CompletedRidesDetails) r2;

		return DateUtils.parseDateTime(ride1.getRoute().getDate(), ride1.getRoute().getTime())
				.compareTo(DateUtils.parseDateTime(ride2.getRoute().getDate(), ride2.getRoute().getTime()));
	}
}
