package com.QuavoVio.HopIn.Base;

/**
 * Base activity that uses ActionBar without buttons
 */
public class SRActionBarNoButtonsActivity extends SRActionBarActivity {

    /**
     * Sets up the toolbar without its buttons
     */
    @Override
    protected final void setupToolbar() {
        // All hooks are final and empty, so loadLayout only sets the content and the toolbar for
        // subclasses.
        super.setupToolbar();
        actionBar.setHomeButtonEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
    }

    @Override
    protected final void initViews() {
        /* Intentionally left blank */
    }

    @Override
    protected final void initListeners() {
        /* Intentionally left blank */
    }

    @Override
    protected final void loadData() {
        /* Intentionally left blank */
    }
}
