/* Stand-in for Branch's BranchUniversalObject (not served by any registry here): builds its link on the device. */
package io.branch.indexing;

import android.content.Context;
import android.net.Uri;

import io.branch.referral.i;
import io.branch.referral.util.LinkProperties;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Content to link to. Its link is https://hopin.app.link/ with the object's properties, metadata
 * and the link properties as query parameters.
 */
public final class BranchUniversalObject {
    private final Map<String, String> properties = new LinkedHashMap<>();

    /** Sets the canonical identifier (setCanonicalIdentifier). */
    public BranchUniversalObject a(String canonicalIdentifier) {
        return a("canonical_id", canonicalIdentifier);
    }

    /** Sets the title (setTitle). */
    public BranchUniversalObject b(String title) {
        return a("title", title);
    }

    /** Sets the description (setContentDescription). */
    public BranchUniversalObject c(String description) {
        return a("description", description);
    }

    /** Sets the image url (setContentImageUrl). */
    public BranchUniversalObject d(String imageUrl) {
        return a("image_url", imageUrl);
    }

    /** Adds metadata (addContentMetadata). */
    public BranchUniversalObject a(String key, String value) {
        properties.put(key, value);
        return this;
    }

    /** Builds the link for linkProperties and hands it to callback (generateShortUrl). */
    public void a(Context context, LinkProperties linkProperties, i callback) {
        Map<String, String> query = new LinkedHashMap<>(properties);
        query.put("channel", linkProperties.getChannel());
        query.put("feature", linkProperties.getFeature());
        query.put("stage", linkProperties.getStage());
        Uri.Builder link = Uri.parse("https://hopin.app.link/").buildUpon();
        for (Map.Entry<String, String> entry : query.entrySet()) {
            if (entry.getValue() != null) {
                link.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        callback.a(link.build().toString(), null);
    }
}
