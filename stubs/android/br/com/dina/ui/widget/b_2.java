/* Stand-in for UITableView's click listener (obfuscated b_2; not served by any registry here): told which row was tapped. */
package br.com.dina.ui.widget;

/** Row click listener: a(index) gets the tapped row's index. */
public interface b_2 {
    void a(int index);
}
