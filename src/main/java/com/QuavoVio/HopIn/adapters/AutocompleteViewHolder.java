/*
 * Holds the title and subtitle views of one autocomplete row so recycled rows skip findViewById.
 */
package com.QuavoVio.HopIn.adapters;

import android.widget.TextView;

final class AutocompleteViewHolder {
	public TextView titleView, subView;
}
