/* Stand-in for PayPal MPL's TextStyle (not served by any registry here): the text style codes. */
package com.paypal.android.common;

/**
 * Text styles: bold or normal, at 16, 14, 12 or 10 sp.
 */
public final class TextStyle {
    public static final int BOLD_16 = 0;
    public static final int BOLD_14 = 1;
    public static final int BOLD_12 = 2;
    public static final int BOLD_10 = 3;
    public static final int NORMAL_16 = 4;
    public static final int NORMAL_14 = 5;
    public static final int NORMAL_12 = 6;
    public static final int NORMAL_10 = 7;

    private TextStyle() {
    }
}
