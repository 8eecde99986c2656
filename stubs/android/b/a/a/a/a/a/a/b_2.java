/* Stand-in for the photo action menu (obfuscated b_2; not served by any registry here): an action sheet listing items with icons. */
package b.a.a.a.a.a.a;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Action sheet: a(title), a(listener), a(id, titleRes) adds an item, b() docks the sheet at the
 * bottom of the screen, a() shows it; a tap on an item goes to the f listener.
 */
public class b_2 {
    private final Activity activity;
    private final List<a_2> items = new ArrayList<>();
    private String title;
    private f listener;
    private boolean bottom;

    public b_2(Activity activity) {
        this.activity = activity;
    }

    /** Shows the sheet at the bottom of the screen. */
    public void b() {
        bottom = true;
    }

    public void a(String title) {
        this.title = title;
    }

    public void a(f listener) {
        this.listener = listener;
    }

    /** Adds an item with an id and a title string resource. */
    public a_2 a(int id, int titleRes) {
        a_2 item = new a_2(id, activity.getString(titleRes));
        items.add(item);
        return item;
    }

    /** Shows the sheet. */
    public void a() {
        ArrayAdapter<a_2> adapter = new ArrayAdapter<a_2>(activity, android.R.layout.select_dialog_item,
                android.R.id.text1, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = (TextView) super.getView(position, convertView, parent);
                a_2 item = getItem(position);
                row.setText(item.title);
                row.setCompoundDrawablesWithIntrinsicBounds(item.icon, null, null, null);
                row.setCompoundDrawablePadding((int) (16 * activity.getResources().getDisplayMetrics().density));
                return row;
            }
        };
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setAdapter(adapter, (d, which) -> {
                    if (listener != null) {
                        listener.a(items.get(which));
                    }
                })
                .create();
        if (bottom) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
        dialog.show();
    }
}
