/*
 * Base screen for table activities: onCreate loads the last-destinations layout, and initViews
 * caches the table view found by id. Subclasses add rows in populateTable and reach the table
 * through getTableView, which returns null until initViews has run.
 */
package com.QuavoVio.HopIn;

import android.os.Bundle;

import br.com.dina.ui.widget.UITableView;

import com.QuavoVio.HopIn.Base.UpBaseActivity;

public abstract class UITableActivity extends UpBaseActivity {
    private UITableView tableView;

    protected abstract void populateTable();

    @Override
    protected final void initListeners() { }

    @Override
    protected final void initViews() {
        this.tableView = (UITableView) findViewById(R.id.tableView);
    }

    @Override
    protected final void readIntentExtras() { }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadLayout(R.layout.activity_srlast_destinations);
    }

    protected final UITableView getTableView() {
        return this.tableView;
    }
}
