/* Stand-in for the image chooser's ChosenImages (obfuscated d_2; not served by any registry here): the images of one pick. */
package com.b.a.a;

import java.util.ArrayList;
import java.util.List;

/** Several chosen images: a() is their count, a(i) the i-th one. */
public class d_2 {
    private final List<c_2> images = new ArrayList<>();

    void add(c_2 image) {
        images.add(image);
    }

    public int a() {
        return images.size();
    }

    public c_2 a(int index) {
        return images.get(index);
    }
}
