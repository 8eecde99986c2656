/*
 * Holds a tracking event's name, url, success flag and source screen, set by the constructor and
 * read by package code.
 */
package com.QuavoVio.HopIn.analytics;

public class BaseEvent {

    protected String name;
    protected String url;
    protected boolean success;
    protected String source;

    public BaseEvent(String name, String url, boolean success, String source) {
        this.name = name;
        this.url = url;
        this.success = success;
        this.source = source;
    }
}
