/* Stand-in for the Facebook SDK's Sharer (not served by any registry here): holds the result type of a share. */
package com.facebook.share;

/** Something that shares content. */
public interface Sharer {
    /** The result of a finished share. */
    final class Result {
    }
}
