/*
 * Base for sticky-header lists that also answer fast-scroll section queries. A subclass supplies
 * getCount and getHeaderId and must call computeSections after its data changes. That call records
 * each position where the header id, read as a char, changes, plus one label per run. The three
 * SectionIndexer methods then answer from those arrays, which are null until the first call.
 */
package com.QuavoVio.HopIn.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public abstract class SectionedBaseAdapter extends BaseAdapter implements SectionIndexer, StickyListHeadersAdapter {
	
	private Character[] sectionLabels;
	public final Context context;
	protected View view;
	protected LayoutInflater inflater;
	private int[] sectionStarts;

	public SectionedBaseAdapter(Context context_) {
		this.context = context_;
		this.inflater = LayoutInflater.from(this.context);
	}

	// A new section starts wherever the header id (read as a character) changes
	protected final void computeSections() {

		List<Integer> starts = new ArrayList<Integer>();

		char lastLabel = (char) getHeaderId(0);

		// Position 0 always opens the first section, so sectionStarts is never empty after this
		// runs.
		starts.add(0);

		for (int i = 1; i < getCount(); i++) {
			// Casting keeps only the low 16 bits of the id. For example, ids read as A, A, B, C, C
			// give starts [0, 2, 3] and labels A, B, C.
			char label = (char) getHeaderId(i);
			if (label != lastLabel) {
				starts.add(i);
				lastLabel = label;
			}
		}

		this.sectionStarts = new int[starts.size()];
		for (int i = 0; i < starts.size(); i++) {
			this.sectionStarts[i] = starts.get(i);
		}

		this.sectionLabels = buildSectionLabels();
	}

	private Character[] buildSectionLabels() {
		Character[] labels = new Character[this.sectionStarts.length];
		for (int i = 0; i < this.sectionStarts.length; i++) {
			labels[i] = (char) getHeaderId(this.sectionStarts[i]);
		}
		return labels;
	}

	@Override
	public Object[] getSections() {
		return this.sectionLabels;
	}

	@Override
	public int getPositionForSection(int section) {
		// Out-of-range sections are clamped. With starts [0, 2, 3], section 7 gives position 3 and
		// section -1 gives 0.
		if (section >= this.sectionStarts.length) {
			section = this.sectionStarts.length - 1;
		} else if (section < 0) {
			section = 0;
		}
		return this.sectionStarts[section];
	}

	@Override
	public int getSectionForPosition(int position) {
		// The result is the last start at or below the position. With starts [0, 2, 3], position 1
		// stops at i=1 and gives 0, while position 4 never breaks and keeps 2.
		int section = this.sectionStarts.length - 1;
		
		for (int i = 0; i < this.sectionStarts.length; i++) {
			if (position < this.sectionStarts[i]) {
				section = (i - 1);
				break;
			}
		}
		
		return section;
	}
}
