/* Stand-in for WizardPager's ModelCallbacks (not served by any registry here): told when a page's data changes. */
package com.tech.freak.wizardpager.model;

/** Receives page data changes of a wizard model. */
public interface ModelCallbacks {
    void onPageDataChanged(Page page);
}
