/*
 * Checked exception that pairs its message with an int code set at construction and read back
 * through getCode.
 */
package com.QuavoVio.HopIn.exceptions;

public class CodedException extends Exception {

    private int code;

    public CodedException(String detailMessage, int code) {
        super(detailMessage);
        this.code = code;
    }

    public final int getCode() {
        return this.code;
    }
}
