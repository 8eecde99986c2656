/* Stand-in for WizardPager's PageFragmentCallbacks (not served by any registry here): lets a page fragment find its page. */
package com.tech.freak.wizardpager.ui;

import com.tech.freak.wizardpager.model.Page;

/** Implemented by the activity hosting page fragments. */
public interface PageFragmentCallbacks {
    Page onGetPage(String key);
}
