/*
 * Provides the same refresh action for screens that have the navigation drawer. Subclasses can set
 * two protected fields before the menu is created: menuHidden skips the refresh menu entirely, and
 * a non-zero titleResId replaces the item's title. The Home button is left to SlMenuBaseActivity,
 * which opens the drawer.
 */
package com.QuavoVio.HopIn.Base;

import android.view.Menu;
import android.view.MenuItem;

import com.QuavoVio.HopIn.Globals.GlobalFunctions;
import com.QuavoVio.HopIn.R;
import com.manuelpeinado.refreshactionitem.ProgressIndicatorType;
import com.manuelpeinado.refreshactionitem.RefreshActionItem;

public abstract class SRRefreshSLBaseActivity extends SlMenuBaseActivity
                                              implements RefreshActionItem.RefreshActionListener {

  private RefreshActionItem refreshItem;
  private MenuItem refreshMenuItem = null;
  /**
   * 0 keeps the title defined in the menu resource; any other value is used as a string resource
   * id.
   */
  protected int titleResId = 0;
  private boolean refreshing = false;
  protected boolean menuHidden = false;
  private boolean refreshEnabled = true;

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // When the menu is hidden nothing is inflated and neither field is assigned here. startRefresh
    // and stopRefresh then only flip the flag unless an earlier call found the item.
    if (!menuHidden) {
      getMenuInflater().inflate(R.menu.refresh_menu, menu);

      refreshMenuItem = menu.findItem(R.id.refresh_button);
      if (refreshMenuItem != null) {
        if (titleResId != 0)
          refreshMenuItem.setTitle(titleResId);

        refreshItem = (RefreshActionItem) refreshMenuItem.getActionView();
        if (refreshItem != null) {
          refreshItem.setMenuItem(refreshMenuItem);
          refreshItem.setProgressIndicatorType(ProgressIndicatorType.INDETERMINATE);
          if (refreshEnabled)
            refreshItem.setRefreshActionListener(this);
        }
      }
    }
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onPrepareOptionsMenu(Menu menu) {
    if (refreshMenuItem != null && refreshItem != null) {
      // Same rule as the non-drawer base: visible with progress while refreshing, hidden when idle
      // only if refresh is disabled.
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

  public final void startRefresh()
  {
    // The menu must be invalidated so onPrepareOptionsMenu runs again and shows or stops the
    // progress indicator.
    refreshing = true;
    invalidateOptionsMenu();
  }

  public final void stopRefresh()
  {
    refreshing = false;
    invalidateOptionsMenu();
  }

  @Override
  public void onRefreshButtonClick(RefreshActionItem sender) {
    GlobalFunctions.logAndReport("SRRefreshSLBaseActivity", "Refresh button not implemented");
  }
}
