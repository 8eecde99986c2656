/* Stand-in for Google Play services' Status (not served by any registry here): the status code of a service call. */
package com.google.android.gms.common.api;

/** Status of a call: codes up to 0 are success. */
public final class Status {
    private final int statusCode;

    public Status(int statusCode) {
        this.statusCode = statusCode;
    }

    public boolean isSuccess() {
        return statusCode <= 0;
    }

    @Override
    public String toString() {
        return "Status{statusCode=" + statusCode + "}";
    }
}
