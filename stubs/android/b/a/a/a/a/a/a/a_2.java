/* Stand-in for the photo action menu's item (obfuscated a_2; not served by any registry here): an id, a title and an icon. */
package b.a.a.a.a.a.a;

import android.graphics.drawable.Drawable;

/** A menu item: a() is its id, a(Drawable) sets its icon. */
public class a_2 {
    private final int id;
    final String title;
    Drawable icon;

    a_2(int id, String title) {
        this.id = id;
        this.title = title;
    }

    public int a() {
        return id;
    }

    public void a(Drawable icon) {
        this.icon = icon;
    }
}
