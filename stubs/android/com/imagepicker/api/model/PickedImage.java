/* Stand-in for the image picker's PickedImage (not served by any registry here): a picked image stored as a local file. */
package com.imagepicker.api.model;

/** A picked image: the path of the local file holding it. */
public class PickedImage {
    private final String originalPath;

    public PickedImage(String originalPath) {
        this.originalPath = originalPath;
    }

    public String getOriginalPath() {
        return originalPath;
    }
}
