/* Stand-in for PayPal MPL's ImageIds (not served by any registry here): image names to their ImageResources id and type. */
package com.paypal.android.common.images;

import java.util.HashMap;
import java.util.Map;

/**
 * Image name tables. No PayPal images ship with the app, so both start empty.
 */
public final class ImageIds {
    public static final Map<String, Integer> ids = new HashMap<String, Integer>();
    public static final Map<String, Integer> types = new HashMap<String, Integer>();

    private ImageIds() {
    }
}
