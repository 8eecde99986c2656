/*
 * Holds the domain, code and description of a failure, which Analytics.errorParams turns into
 * error entries.
 */
package com.QuavoVio.HopIn.analytics;

public final class ErrorInfo {

    protected String domain;
    protected String code;
    protected String description;

    public ErrorInfo(String domain, String code, String description) {
        this.domain = domain;
        this.code = code;
        this.description = description;
    }
}
