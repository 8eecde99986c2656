package com.QuavoVio.HopIn.Base;

import android.os.Bundle;

/**
 * This is the SRBaseActivity without the implementation of an Action Bar
 */
public abstract class SRNoActionBarActivity extends SRBaseActivity {
    protected int layoutResId;
    protected boolean contentLoaded = false;

    /**
     * initViews runs at the end of onCreate. The content view is set only in loadLayout, so layout
     * views exist in initViews only if it calls loadLayout first.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Default android stuff
        super.onCreate(savedInstanceState);

        // Initialize all views
        initViews();
    }

    /**
     * Override this method in your activity if you are loading a custom action bar
     */
    protected void setupToolbar() { }

    /**
     * Initializes all views used in the activity
     */
    protected abstract void initViews();

    /**
     * Assigns listeners to each view of the layout
     */
    protected abstract void initListeners();

    /**
     * Loads the data of the activity
     */
    protected abstract void loadData();

    /**
     * Takes effect once per instance: later calls are ignored, even with another id. Content is
     * set first, then the toolbar that needs its views, then listeners, then data.
     */
    public void loadLayout(int layoutResId) {
        if (!contentLoaded) {
            getClass().getSimpleName();
            this.layoutResId = layoutResId;

            // Init this activity content view
            setContentView(layoutResId);

            // Set before the hooks run, so a hook calling loadLayout again returns at once.
            contentLoaded = true;

            // Setup the custom toolbar to be used by the activity
            setupToolbar();

            // Setup all click listeners for this activity
            initListeners();

            // Load the data
            loadData();
        }
    }
}
