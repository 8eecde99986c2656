package com.QuavoVio.HopIn.Base;

import android.os.Bundle;

/**
 * This is the SRBaseActivity without the implementation of an Action Bar
 */
public abstract class SRNoActionBarActivity extends SRBaseActivity {
    protected int layoutResId;
    protected boolean contentLoaded = false;

    /**
     * readIntentExtras runs at the end of onCreate, before any content view. The views are found
     * in initViews, which loadLayout runs once the content view is set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Default android stuff
        super.onCreate(savedInstanceState);

        // Read the intent and prepare the state the views need
        readIntentExtras();
    }

    /**
     * Override this method in your activity if you are loading a custom action bar
     */
    protected void setupToolbar() { }

    /**
     * Reads the intent and prepares the activity's state, before its layout is loaded
     */
    protected void readIntentExtras() { }

    /**
     * Initializes all views used in the activity
     */
    protected void initViews() { }

    /**
     * Assigns listeners to each view of the layout
     */
    protected void initListeners() { }

    /**
     * Loads the data of the activity
     */
    protected void loadData() { }

    /**
     * Takes effect once per instance: later calls are ignored, even with another id. Content is
     * set first, then the toolbar that needs its views, then the views, listeners, then data.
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

            // Find the views of the layout
            initViews();

            // Setup all click listeners for this activity
            initListeners();

            // Load the data
            loadData();
        }
    }
}
