/* Stand-in for Answers' AnswersEvent (not served by any registry here): an event and its attributes, for the log. */
package com.a.a.a;

import java.util.LinkedHashMap;
import java.util.Map;

/** An Answers event: a name and its attributes. */
abstract class AnswersEvent<T extends AnswersEvent<T>> {
    private final String name;
    private final Map<String, String> attributes = new LinkedHashMap<>();

    AnswersEvent(String name) {
        this.name = name;
    }

    /** Adds an attribute (putCustomAttribute). */
    @SuppressWarnings("unchecked")
    public T a(String key, String value) {
        attributes.put(key, value);
        return (T) this;
    }

    @Override
    public String toString() {
        return name + " " + attributes;
    }
}
