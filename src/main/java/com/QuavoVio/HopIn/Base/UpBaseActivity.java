/*
 * Gives screens a back-arrow toolbar icon and makes Home start the parent activity declared in the
 * manifest, then finish. When that is not possible, it falls back to normal back navigation.
 */
package com.QuavoVio.HopIn.Base;

import android.content.Intent;
import android.support.v4.app.NavUtils;
import android.view.MenuItem;

import com.QuavoVio.HopIn.R;

public abstract class UpBaseActivity extends SRActionBarActivity {

  @Override
  protected void setupToolbar() {
    super.setupToolbar();
    toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        // This is called when the Home (Up) button is pressed
        // in the Action Bar.
        boolean finished = false;
        try {
          // getParentActivityIntent returns null when no parent is declared, and the catch
          // swallows IllegalArgumentException. In both cases finished stays false and
          // onBackPressed runs.
          Intent parentActivityIntent = NavUtils.getParentActivityIntent(this);
          if (parentActivityIntent != null) {
            // CLEAR_TOP reuses an existing instance of the parent in this task and removes the
            // activities above it, instead of stacking a new copy.
            parentActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(parentActivityIntent);
            finish();
            finished = true;
          }
        } catch (IllegalArgumentException e) {
        }

        if (!finished)
          onBackPressed();

        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }
}
