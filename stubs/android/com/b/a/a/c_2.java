/* Stand-in for the image chooser's ChosenImage (obfuscated c_2; not served by any registry here): one chosen image file. */
package com.b.a.a;

import com.imagepicker.api.model.PickedImage;

/** A chosen image, copied to a local file (getOriginalPath()). */
public class c_2 extends PickedImage {
    public c_2(String path) {
        super(path);
    }
}
