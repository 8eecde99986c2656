/*
 * Maps a navigation drawer selection to an action by comparing the selected item's title with
 * string resources. Depending on the match it launches a screen, shows a toast, or opens a
 * sign-out confirmation dialog. It keeps the SlMenuBaseActivity that created it and uses it as the
 * context for intents, toasts and dialogs, and to close the drawer. The sign-out dialog is tagged
 * "log_out"; SlMenuBaseActivity.onDialogAction checks that tag when the dialog reports an action,
 * and that is where sign-out happens.
 */
package com.QuavoVio.HopIn.Base;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.view.MenuItem;
import android.widget.Toast;

import com.QuavoVio.HopIn.Account.SRPayment;
import com.QuavoVio.HopIn.Dialogs.DialogUtils;
import com.QuavoVio.HopIn.Friends.SRFriends;
import com.QuavoVio.HopIn.Friends.SRFriendsPending;
import com.QuavoVio.HopIn.History.SRCompletedRides;
import com.QuavoVio.HopIn.Messages.SRMessages;
import com.QuavoVio.HopIn.Photos.UserPhotos;
import com.QuavoVio.HopIn.Planned.SRPlannedRoutes;
import com.QuavoVio.HopIn.Profile.SREditProfile;
import com.QuavoVio.HopIn.R;
import com.QuavoVio.HopIn.SRFeedback;
import com.QuavoVio.HopIn.Settings.SettingsActivity;

final class NavItemSelectedListener implements NavigationView.OnNavigationItemSelectedListener {
  private SlMenuBaseActivity activity;

  NavItemSelectedListener(SlMenuBaseActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final boolean onNavigationItemSelected(MenuItem item) {
    // handle the option selected

    boolean show = true;
    // startIntent stays null unless a branch picks a screen, and show is cleared by the branches
    // that only toast or open a dialog. The check at the end therefore launches nothing for them.
    Intent startIntent = null;
    // set item as selected
    item.setChecked(true);

    // Close drawer
    activity.closeDrawer();

    // Matching uses the displayed title, not the item id, so each menu item's title must equal one
    // of these string resources exactly. A title that matches none of them falls through to the
    // "not implemented yet" toast.
    String category = item.getTitle().toString();
    if (category.equals(activity.getString(R.string.my_routes_label))) {
      // hasPlannedRoutes is a static flag on SRPlannedRoutes. While it is false the user gets a
      // short toast and no screen opens.
      if (!SRPlannedRoutes.hasPlannedRoutes) {
        Toast.makeText(activity, "You have not entered any route yet", Toast.LENGTH_SHORT).show();
        show = false;
      } else
        startIntent = new Intent(activity, SRPlannedRoutes.class);
    } else if (category.equals(activity.getString(R.string.completed_routes_title)))
      startIntent = new Intent(activity, SRCompletedRides.class);
    else if (category.equals(activity.getString(R.string.messages_label)))
      startIntent = new Intent(activity, SRMessages.class);
    else if (category.equals(activity.getString(R.string.photos_label))) {
      startIntent = new Intent(activity, UserPhotos.class);
      startIntent.putExtra("PhotosofUser", 0);
    } else if (category.equals(activity.getString(R.string.friends_label))) {
      startIntent = new Intent(activity, SRFriends.class);
      startIntent.putExtra("FriendsofUser", 0);
    } else if (category.equals(activity.getString(R.string.add_friends_title)))
      startIntent = new Intent(activity, SRFriendsPending.class);
    else if (category.equals(activity.getString(R.string.payment_label)))
      startIntent = new Intent(activity, SRPayment.class);
    else if (category.equals(activity.getString(R.string.settings_title)))
      startIntent = new Intent(activity, SettingsActivity.class);
    else if (category.equals(activity.getString(R.string.send_feedback_title)))
      startIntent = new Intent(activity, SRFeedback.class);
    else if (category.equals(activity.getString(R.string.edit_profile_label)))
      startIntent = new Intent(activity, SREditProfile.class);
    else if (category.equals(activity.getString(R.string.action_sign_out))) {
      show = false;
      // The "log_out" tag is the value SlMenuBaseActivity.onDialogAction compares against, so
      // changing it here without changing it there stops sign-out from running.
      DialogUtils.showYesNoDialog(activity,
                                  R.string.action_sign_out,
                                  R.string.common_are_you_sure,
                                  R.string.action_sign_out,
                                  R.string.common_no,
                                  true,
                                  "log_out");
    } else {
      Toast.makeText(activity, "Category " + category + " not implemented yet", Toast.LENGTH_LONG).show();
      show = false;
    }

    if (show && startIntent != null) {
      activity.startActivity(startIntent);
    }

    // Returning true for every item, the unhandled ones included, tells the navigation view the
    // selection was handled, and the item stays checked as set above.
    return true;
  }
}
