/* Stand-in for the image chooser's ChooserException (obfuscated a_2; not served by any registry here): the chooser could not start. */
package com.b.a.b;

/** Thrown when no app can pick or capture the image. */
public class a_2 extends Exception {
    public a_2(String message) {
        super(message);
    }
}
