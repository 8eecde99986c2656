/* Stand-in for PayPal MPL's ClickHandler (not served by any registry here): a click listener that knows the "About Quick Pay" view. */
package com.paypal.android.MEP.views;

import android.view.View;

/**
 * Handles clicks in the PayPal views; aboutView is the view a click on the
 * "About.Quick.Pay" link stands for.
 */
public abstract class ClickHandler implements View.OnClickListener {
    final View aboutView;

    protected ClickHandler(View aboutView) {
        this.aboutView = aboutView;
    }
}
