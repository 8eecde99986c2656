/* Stand-in for Answers' CustomEvent (shrunk to com.a.a.a.s; not served by any registry here): a named event, for the log. */
package com.a.a.a;

/** An event named by the app. */
public final class s extends AnswersEvent<s> {
    public s(String name) {
        super(name);
    }
}
