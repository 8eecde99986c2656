/* Stand-in for ExpandableLayout's ExpandableLayoutListener (obfuscated a_2; not served by any registry here): told when the layout opens or closes. */
package com.github.aakira.expandablelayout;

/** a() is called when the layout has opened, b() when it has closed. */
public interface a_2 {
    void a();

    void b();
}
