/* Stand-in for the image chooser's ImageChooserListener (obfuscated f; not served by any registry here): gets the chosen images. */
package com.b.a.a;

/** a(c_2) gets a single chosen image, a(d_2) several, b(message) a failure. */
public interface f {
    void a(c_2 image);

    void a(d_2 images);

    void b(String error);
}
