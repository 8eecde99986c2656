/* Stand-in for PayPal MPL's ImageResources (not served by any registry here): reads the bytes of a PayPal view image from the class path. */
package com.paypal.android.common;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Image data, kept as class path resources named "images/&lt;id&gt;.&lt;type&gt;" next to this class.
 */
public final class ImageResources {
    private ImageResources() {
    }

    /** The raw bytes of the image, or null if it is not there. */
    public static byte[] getImageData(int id, int type) throws IOException {
        InputStream in = ImageResources.class.getResourceAsStream("images/" + id + "." + type);
        if (in == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
