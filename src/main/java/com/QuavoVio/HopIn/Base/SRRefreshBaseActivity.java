/*
 * Adds a refresh action to screens that use the Up back arrow. It inflates the refresh menu, wires
 * the action view and shows an indeterminate progress indicator while a refresh runs. startRefresh
 * and stopRefresh flip the refreshing flag and invalidate the menu, so onPrepareOptionsMenu
 * redraws the item. Subclasses override onRefreshButtonClick; the default only logs and reports.
 */
package com.QuavoVio.HopIn.Base;

import android.support.v4.app.NavUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.QuavoVio.HopIn.Globals.GlobalFunctions;
import com.QuavoVio.HopIn.R;
import com.manuelpeinado.refreshactionitem.ProgressIndicatorType;
import com.manuelpeinado.refreshactionitem.RefreshActionItem;

public abstract class SRRefreshBaseActivity extends UpBaseActivity
    implements RefreshActionItem.RefreshActionListener {

  /**
   * refreshItem and refreshMenuItem stay null until onCreateOptionsMenu finds them. Until then
   * onPrepareOptionsMenu leaves the menu alone.
   */
  private RefreshActionItem refreshItem = null;
  private MenuItem refreshMenuItem = null;
  private boolean refreshing = false;
  private boolean refreshEnabled = true;

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.refresh_menu, menu);

    refreshMenuItem = menu.findItem(R.id.refresh_button);
    if (refreshMenuItem != null) {
      refreshItem = (RefreshActionItem) refreshMenuItem.getActionView();
      if (refreshItem != null) {
        refreshItem.setMenuItem(refreshMenuItem);
        refreshItem.setProgressIndicatorType(ProgressIndicatorType.INDETERMINATE);
        if (refreshEnabled)
          refreshItem.setRefreshActionListener(this);
      }
    }
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onPrepareOptionsMenu(Menu menu) {
    if (refreshMenuItem != null && refreshItem != null) {
      // While refreshing, the item is forced visible and its progress shown. Otherwise progress
      // stops, and the item is hidden only when refresh is disabled.
      if (refreshing) {
        refreshMenuItem.setVisible(true);
        refreshItem.showProgress(true);
      } else {
        if (!refreshEnabled)
          refreshMenuItem.setVisible(false);

        refreshItem.showProgress(false);
      }
    }
    return super.onPrepareOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      // NavUtils.navigateUpFromSameTask throws IllegalArgumentException when the activity declares
      // no parent in the manifest, and the catch then falls back to back navigation. This handler
      // replaces the Up handling inherited from UpBaseActivity.
      case android.R.id.home:
        // This is called when the Home (Up) button is pressed
        // in the Action Bar.
        try {
          NavUtils.navigateUpFromSameTask(this);
        } catch (IllegalArgumentException e) {
          onBackPressed();
        }
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }

  public final void startRefresh()
  {
    refreshing = true;
    // invalidateOptionsMenu makes the framework call onPrepareOptionsMenu again, which is where
    // the flag takes effect. Setting the flag alone changes nothing on screen.
    invalidateOptionsMenu();
  }

  public final void stopRefresh()
  {
    refreshing = false;
    invalidateOptionsMenu();
  }

  @Override
  public void onRefreshButtonClick(RefreshActionItem sender) {
    GlobalFunctions.logAndReport("SRRefreshBaseActivity", "Refresh button not implemented");
  }
}
