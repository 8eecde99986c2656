package com.QuavoVio.HopIn.Base;

import android.support.v7.widget.Toolbar;
import android.widget.TextView;
import android.widget.Toast;

import com.QuavoVio.HopIn.R;

/**
 * Base activity with a custom ActionBar
 */
public abstract class SRActionBarActivity extends SRNoActionBarActivity {
    protected android.support.v7.app.ActionBar actionBar;
    private TextView titleView;
    private long lastBackPressTime;
    private Toast exitToast;
    protected Toolbar toolbar;

    /**
     * Overrides method to setup our custom Action Bar
     */
    @Override
    protected void setupToolbar() {
        // The content view must already be set and contain tool_bar with a toolbar_title child;
        // otherwise these lookups return null.
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        titleView = (TextView) toolbar.findViewById(R.id.toolbar_title);

        // The toolbar is passed in before actionBar is fetched; keep this order.
        setSupportActionBar(toolbar);

        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setHomeButtonEnabled(true);
        actionBar.show();
    }

    protected final void hideBackButton() {
        actionBar.setDisplayHomeAsUpEnabled(false);
    }

    /**
     * Changes the text of the ActionBar title
     *
     * @param title the title text
     */
    protected final void setTitle(String title) {
        titleView.setText(title);
        actionBar.setDisplayShowTitleEnabled(false);
    }

    /**
     * Warn the user that he can exit if pressed a second consecutive time within 1.5 seconds
     */
    protected final void exitOnDoubleBack() {
        // Exits only on a second press within 1500 ms. E.g. a press at t=10000 exits if the next
        // one comes before 11500; otherwise the toast shows and the window restarts.
        if (lastBackPressTime + 1500 > System.currentTimeMillis()) {
            // exitToast is set here: lastBackPressTime starts at 0, and it is only updated
            // together with the toast.
            exitToast.cancel();
            super.onBackPressed();
        } else {
            exitToast = Toast.makeText(getBaseContext(), R.string.double_back_to_exit, Toast.LENGTH_SHORT);
            exitToast.show();
            lastBackPressTime = System.currentTimeMillis();
        }
    }
}
