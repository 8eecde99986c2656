/* Stand-in for Google Play services' AutocompletePrediction (not served by any registry here): one suggested place for typed text. */
package com.google.android.gms.location.places;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.CharacterStyle;

/** A suggested place: its name (primary text) and the area it is in (secondary text). */
public final class AutocompletePrediction {
    private final String primary;
    private final String secondary;
    private final String[] queryWords;

    AutocompletePrediction(String primary, String secondary, String[] queryWords) {
        this.primary = primary;
        this.secondary = secondary;
        this.queryWords = queryWords;
    }

    public CharSequence getPrimaryText(CharacterStyle matchStyle) {
        return styled(primary, matchStyle);
    }

    public CharSequence getSecondaryText(CharacterStyle matchStyle) {
        return styled(secondary, matchStyle);
    }

    /** "primary, secondary"; with a style, the parts matching the typed words carry it. */
    public CharSequence getFullText(CharacterStyle matchStyle) {
        return styled(primary + ", " + secondary, matchStyle);
    }

    private CharSequence styled(String text, CharacterStyle style) {
        if (style == null) {
            return text;
        }
        SpannableString out = new SpannableString(text);
        String folded = GeoDataApi.fold(text);
        for (String word : queryWords) {
            for (int i = folded.indexOf(word); i >= 0; i = folded.indexOf(word, i + 1)) {
                if (i == 0 || !Character.isLetterOrDigit(folded.charAt(i - 1))) {
                    out.setSpan(CharacterStyle.wrap(style), i, i + word.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return out;
    }

    @Override
    public String toString() {
        return primary + ", " + secondary;
    }
}
