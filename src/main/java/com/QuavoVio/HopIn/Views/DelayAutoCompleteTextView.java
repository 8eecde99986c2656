/*
 * Debounces autocomplete filtering: each performFiltering call cancels any pending message and
 * posts a new one 500 ms later to FilterHandler. FilterHandler then calls performFilteringNow,
 * which runs the base filtering on the latest text only.
 */
package com.QuavoVio.HopIn.Views;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

public class DelayAutoCompleteTextView extends AutoCompleteTextView {

	private final Handler filterHandler = new FilterHandler(this);

	public DelayAutoCompleteTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	protected void performFiltering(CharSequence text, int keyCode)
	{
		// Dropping the earlier what-0 message means that fast typing triggers one filter pass, on
		// the last text entered.
		filterHandler.removeMessages(0);
		Message lMsg;
		lMsg = filterHandler.obtainMessage(0, keyCode, 0, text);
		filterHandler.sendMessageDelayed(lMsg, 500);
	}

	// Runs the real filtering once the delay has passed
	void performFilteringNow(CharSequence text, int keyCode)
	{
		super.performFiltering(text, keyCode);
	}
}
