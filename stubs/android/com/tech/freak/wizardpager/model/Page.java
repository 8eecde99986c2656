/* Stand-in for WizardPager's Page (not served by any registry here): one wizard step keeping its data in a Bundle. */
package com.tech.freak.wizardpager.model;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.util.ArrayList;

/** A wizard step: a title (also its key), its data and whether it must be completed. */
public abstract class Page {
    protected final ModelCallbacks mCallbacks;
    protected final Bundle mData = new Bundle();
    protected final String mTitle;
    protected boolean mRequired;

    protected Page(ModelCallbacks callbacks, String title) {
        mCallbacks = callbacks;
        mTitle = title;
    }

    /** Builds the fragment that edits this page. */
    public abstract Fragment createFragment();

    /** Adds this page's review lines to dest. */
    public abstract void getReviewItems(ArrayList<ReviewItem> dest);

    public boolean isCompleted() {
        return true;
    }

    public Bundle getData() {
        return mData;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getKey() {
        return mTitle;
    }

    public boolean isRequired() {
        return mRequired;
    }

    public Page setRequired(boolean required) {
        mRequired = required;
        return this;
    }

    /** Tells the model that this page's data changed. */
    public void notifyDataChanged() {
        mCallbacks.onPageDataChanged(this);
    }
}
