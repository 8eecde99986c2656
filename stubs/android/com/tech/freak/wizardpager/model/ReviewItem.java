/* Stand-in for WizardPager's ReviewItem (not served by any registry here): one title/value line of the review step. */
package com.tech.freak.wizardpager.model;

/** A title and its value, shown on the review step, with the key of the page it comes from. */
public class ReviewItem {
    private final String title;
    private final String displayValue;
    private final String pageKey;

    public ReviewItem(String title, String displayValue, String pageKey) {
        this.title = title;
        this.displayValue = displayValue;
        this.pageKey = pageKey;
    }

    public String getTitle() {
        return title;
    }

    public String getDisplayValue() {
        return displayValue;
    }

    public String getPageKey() {
        return pageKey;
    }
}
