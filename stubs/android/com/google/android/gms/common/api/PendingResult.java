/* Stand-in for Google Play services' PendingResult (not served by any registry here): a result obtained by waiting. */
package com.google.android.gms.common.api;

import java.util.concurrent.TimeUnit;

/** The result of a service call, produced when awaited. */
public abstract class PendingResult<R> {
    /** Blocks until the result is ready, at most for the given time. */
    public abstract R await(long time, TimeUnit unit);
}
