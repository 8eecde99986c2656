/* Stand-in for Google Play services' DataBufferUtils (not served by any registry here): copies results out of a buffer. */
package com.google.android.gms.common.data;

import java.util.ArrayList;

/** Helpers for data buffers. */
public final class DataBufferUtils {
    private DataBufferUtils() {
    }

    /** Copies the items into a list the caller keeps, then releases the buffer. */
    public static <T> ArrayList<T> freezeAndClose(DataBuffer<T> buffer) {
        ArrayList<T> copy = new ArrayList<>(buffer.items);
        buffer.release();
        return copy;
    }
}
