/* Stand-in for UITableView (not served by any registry here): a vertical list of title/summary rows built on commit. */
package br.com.dina.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** Rows added with a(title) or a(title, summary) appear on a(); taps go to the b_2 listener. */
public class UITableView extends LinearLayout {
    private final List<String[]> items = new ArrayList<>();
    private b_2 listener;

    public UITableView(Context context) {
        this(context, null);
    }

    public UITableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** Adds a row with a title. */
    public void a(String title) {
        items.add(new String[] {title, null});
    }

    /** Adds a row with a title and a summary line. */
    public void a(String title, String summary) {
        items.add(new String[] {title, summary});
    }

    /** Sets the row click listener. */
    public void a(b_2 listener) {
        this.listener = listener;
    }

    /** Builds the rows from the items added so far. */
    public void a() {
        removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        TypedValue background = new TypedValue();
        getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, background, true);
        for (int i = 0; i < items.size(); i++) {
            String[] item = items.get(i);
            View row = inflater.inflate(item[1] == null ? android.R.layout.simple_list_item_1
                    : android.R.layout.simple_list_item_2, this, false);
            ((TextView) row.findViewById(android.R.id.text1)).setText(item[0]);
            if (item[1] != null) {
                ((TextView) row.findViewById(android.R.id.text2)).setText(item[1]);
            }
            if (background.resourceId != 0) {
                row.setBackgroundResource(background.resourceId);
            }
            final int index = i;
            row.setOnClickListener(v -> {
                if (listener != null) {
                    listener.a(index);
                }
            });
            if (i > 0) {
                View divider = new View(getContext());
                divider.setBackgroundColor(0x1f000000);
                addView(divider, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
            }
            addView(row);
        }
    }
}
