/*
 * Event that can carry a string map of params. The three-argument constructor sets params and
 * stores eventName in url, with null name and source; the four-argument one leaves params null.
 */
package com.QuavoVio.HopIn.analytics;

import java.util.Map;

public final class MapEvent extends BaseEvent {

    Map<String, String> params;


    public MapEvent(String name, String url, boolean success, String source) {
        super(name, url, success, source);
    }

    public MapEvent(String eventName, boolean eventSuccess, Map<String, String> params) {
        super(null, eventName, eventSuccess, null);
        this.params = params;
    }
}
