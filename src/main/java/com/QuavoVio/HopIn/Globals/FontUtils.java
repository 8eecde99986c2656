/*
 * Applies custom typefaces from the app's assets to views named by a styled attribute.
 * applyCustomFont reads the attribute string, matches it to a FontStyle and sets the typeface on
 * supported view types, reporting any failure. loadTypeface serves each style from a
 * soft-reference cache and rereads the asset file when the entry is missing or was cleared by the
 * garbage collector.
 */
package com.QuavoVio.HopIn.Globals;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.github.jrejaud.viewpagerindicator2.TitlePageIndicator;

import java.lang.ref.SoftReference;
import java.util.Hashtable;

public final class FontUtils {

	// ------------------------------------------------------------------------------------
	// Private members

	private static final Hashtable<FontStyle, SoftReference<Typeface>> typefaceCache = new Hashtable<>();


	// ------------------------------------------------------------------------------------
	// Private methods

	private static final Typeface loadTypeface(Context context, FontStyle style) {
		// Holding the lock across the check and the load stops two callers from both creating the
		// same typeface.
		synchronized (typefaceCache) {
			SoftReference<Typeface> wr = typefaceCache.get(style);
			if (wr != null && wr.get() != null) {
				return wr.get();
			} else {
				Typeface newTypeFace = null;
				switch (style) {
					case Depressionist:
						newTypeFace = Typeface.createFromAsset(context.getAssets(), "fonts/Depressionist_3_Revisited_2010.ttf");
						typefaceCache.put(FontStyle.Depressionist, new SoftReference<>(newTypeFace));
						break;
				}
				// Null for a style with no case in the switch.
				return newTypeFace;
			}
		}
	}


	// ------------------------------------------------------------------------------------
	// Public methods

	public static void applyCustomFont(View view, Context context, AttributeSet attrs, int[] result) {
		TypedArray array = context.obtainStyledAttributes(attrs, result);

		// Index 0 is the first attribute in result, so callers must list the font attribute first.
		String fontStyleString = array.getString(0);

		if (fontStyleString != null) {
			FontStyle style = null;
			// Matches the enum constant's name, so the attribute value must be exactly
			// "Depressionist".
			if (fontStyleString.equals(FontStyle.Depressionist.toString())) {
				style = FontStyle.Depressionist;
			}
			if (style != null && view != null) {
				try {
					if (view instanceof TextView) {
						((TextView) view).setTypeface(loadTypeface(view.getContext(), style));
					} else if (view instanceof Button) {
						((Button) view).setTypeface(loadTypeface(view.getContext(), style));
					} else if (view instanceof TitlePageIndicator) {
						((TitlePageIndicator) view).setTypeface(loadTypeface(view.getContext(), style));
					} else if (view instanceof PagerSlidingTabStrip) {
						((PagerSlidingTabStrip) view).setTypeface(loadTypeface(view.getContext(), style), Typeface.NORMAL);
					}
					
				} catch (Exception e) {
					GlobalFunctions.reportException(e);
				}
			}
			array.recycle();
		}
	}

}
