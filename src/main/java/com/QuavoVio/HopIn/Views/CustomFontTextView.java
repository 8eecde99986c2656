/*
 * Builds a TextView that applies a custom font from the customFont styleable through FontUtils
 * whenever attributes are passed. The context-only constructor skips that step.
 */
package com.QuavoVio.HopIn.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.QuavoVio.HopIn.Globals.FontUtils;
import com.QuavoVio.HopIn.R;

public class CustomFontTextView extends TextView {

	public CustomFontTextView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		FontUtils.applyCustomFont(this, context, attrs, R.styleable.customFont);
	}

	public CustomFontTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CustomFontTextView(Context context) {
		super(context);
	}
}
