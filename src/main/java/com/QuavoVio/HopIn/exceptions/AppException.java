/*
 * Checked exception carrying only a message string, with no numeric code.
 */
package com.QuavoVio.HopIn.exceptions;

public final class AppException extends Exception {

    public AppException(String cause) {
        super(cause);
    }
}
