/* Stand-in for WizardPager's PageList (not served by any registry here): the ordered pages of a wizard. */
package com.tech.freak.wizardpager.model;

import java.util.ArrayList;
import java.util.Arrays;

/** The pages of a wizard, in order. */
public class PageList extends ArrayList<Page> {
    public PageList(Page... pages) {
        super(Arrays.asList(pages));
    }
}
