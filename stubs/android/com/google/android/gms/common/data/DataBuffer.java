/* Stand-in for Google Play services' DataBuffer (not served by any registry here): a releasable list of results. */
package com.google.android.gms.common.data;

import java.util.ArrayList;
import java.util.List;

/** Results of a query, to be released (or frozen and closed) after use. */
public abstract class DataBuffer<T> {
    List<T> items;

    protected DataBuffer(List<T> items) {
        this.items = new ArrayList<>(items);
    }

    /** Frees the results; the buffer is empty afterwards. */
    public void release() {
        items = new ArrayList<>();
    }
}
