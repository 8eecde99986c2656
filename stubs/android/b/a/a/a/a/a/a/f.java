/* Stand-in for the photo action menu's item click listener (obfuscated f; not served by any registry here). */
package b.a.a.a.a.a.a;

/** Told which menu item was tapped. */
public interface f {
    void a(a_2 item);
}
