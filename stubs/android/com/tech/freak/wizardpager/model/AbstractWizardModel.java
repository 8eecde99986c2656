/* Stand-in for WizardPager's AbstractWizardModel (not served by any registry here): holds the pages and passes their changes on. */
package com.tech.freak.wizardpager.model;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/** A wizard's pages; page data changes are passed on to the registered listeners. */
public abstract class AbstractWizardModel implements ModelCallbacks {
    private final List<ModelCallbacks> listeners = new ArrayList<>();
    private final PageList rootPageList;

    public AbstractWizardModel() {
        rootPageList = onNewRootPageList();
    }

    /** Builds the pages of this wizard. */
    protected abstract PageList onNewRootPageList();

    @Override
    public void onPageDataChanged(Page page) {
        for (ModelCallbacks listener : new ArrayList<>(listeners)) {
            listener.onPageDataChanged(page);
        }
    }

    /** Restores page data saved as one Bundle per page key. */
    public void load(Bundle savedValues) {
        if (savedValues == null) {
            return;
        }
        for (String key : savedValues.keySet()) {
            Page page = findByKey(key);
            Bundle data = savedValues.getBundle(key);
            if (page != null && data != null) {
                page.getData().clear();
                page.getData().putAll(data);
            }
        }
    }

    public Page findByKey(String key) {
        for (Page page : rootPageList) {
            if (page.getKey().equals(key)) {
                return page;
            }
        }
        return null;
    }

    public List<Page> getCurrentPageSequence() {
        return new ArrayList<>(rootPageList);
    }

    public void registerListener(ModelCallbacks listener) {
        listeners.add(listener);
    }

    public void unregisterListener(ModelCallbacks listener) {
        listeners.remove(listener);
    }
}
