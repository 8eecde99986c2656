/*
 * Base class for screens that have a left navigation drawer and a badged home icon. setContentView
 * places the subclass layout inside the drawer layout; onContentChanged then sets up the drawer
 * header, the profile, the count views and the item listener. Counts from BadgeCounts drive both
 * the toolbar badge and the numbers on drawer items. They are refreshed on resume and when a
 * status broadcast arrives between onStart and onStop. Home opens the drawer, Back closes it
 * first, and the "log_out" dialog action returns to SRPlannedRoutes marked as not logged in.
 */
package com.QuavoVio.HopIn.Base;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.QuavoVio.HopIn.ActivityCallbacks;
import com.QuavoVio.HopIn.BadgeCounts;
import com.QuavoVio.HopIn.Globals.GlobalFunctions;
import com.QuavoVio.HopIn.MatchState.MatchSummaryListener;
import com.QuavoVio.HopIn.Photos.PhotoImageLoader;
import com.QuavoVio.HopIn.Planned.SRPlannedRoutes;
import com.QuavoVio.HopIn.Profile.SRUserProfile;
import com.QuavoVio.HopIn.Profile.UserProfileLoader;
import com.QuavoVio.HopIn.R;
import com.QuavoVio.HopIn.Views.BadgeDrawable;

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class SlMenuBaseActivity extends SRActionBarActivity
                                         implements MatchSummaryListener, ActivityCallbacks {

  private DrawerLayout drawerLayout;
  private FrameLayout contentFrame;
  private BroadcastReceiver statusReceiver;

  private NavigationView navigationView;

  protected void setupNavigationDrawer()
  {
    // This runs when the content view is set, so the header is inflated and its views looked
    // up then.
    navigationView = (NavigationView) findViewById(R.id.left_drawer);

    View headerLayout = navigationView.inflateHeaderView(R.layout.nav_header);
    profileImage = (CircleImageView) headerLayout.findViewById(R.id.my_profile_pic_circle);
    usernameView = (TextView) headerLayout.findViewById(R.id.my_username);
    // These three count views are the action views of drawer menu items. The menu resource must
    // give those items TextView action views, or the casts fail.
    plannedView = (TextView) MenuItemCompat.getActionView(navigationView.getMenu().findItem(R.id.slmenu_planned));
    messagesView = (TextView) MenuItemCompat.getActionView(navigationView.getMenu().findItem(R.id.slmenu_messages));
    friendsView = (TextView) MenuItemCompat.getActionView(navigationView.getMenu().findItem(R.id.slmenu_find_friends));

    // loadProfile needs profileImage and usernameView, so it has to run after the header lookups
    // above.
    loadProfile();
    if (navigationView != null)
      navigationView.setNavigationItemSelectedListener(new NavItemSelectedListener(this));

    plannedView.setGravity(Gravity.CENTER_VERTICAL);
    plannedView.setTypeface(null, Typeface.BOLD);
    plannedView.setTextColor(getResources().getColor(R.color.sr_red));

    messagesView.setGravity(Gravity.CENTER_VERTICAL);
    messagesView.setTypeface(null, Typeface.BOLD);
    messagesView.setTextColor(getResources().getColor(R.color.sr_red));

    friendsView.setTextSize(17f);
    friendsView.setGravity(Gravity.CENTER_VERTICAL);
    friendsView.setTypeface(null, Typeface.BOLD);
    friendsView.setTextColor(getResources().getColor(R.color.sr_red));
  }

  protected final void hideMatchingSection()
  {
    navigationView.getMenu().findItem(R.id.slmenu_matching_section).setVisible(false);
  }

  protected final void closeDrawer()
  {
    drawerLayout.closeDrawers();
  }

  @Override
  public void setContentView(int layoutResID)
  {
    // The drawer layout is inflated without a parent, and the subclass layout is attached inside
    // its content_frame. The drawer then becomes the real content view. drawerLayout is assigned
    // before super.setContentView, which triggers onContentChanged and the drawer setup.
    drawerLayout = (DrawerLayout) getLayoutInflater().inflate(
        R.layout.sliding_menu_base, null);
    contentFrame = (FrameLayout) drawerLayout.findViewById(R.id.content_frame);
    getLayoutInflater().inflate(layoutResID, contentFrame, true);

    super.setContentView(drawerLayout);
  }

  public void ViewMyProfile(View view)
  {
    drawerLayout.closeDrawers();
    Intent myProfileIntent = new Intent(this, SRUserProfile.class);
    startActivity(myProfileIntent);
  }

  @Override
  protected final void setupToolbar() {
    super.setupToolbar();
    // updateBadge casts this icon to LayerDrawable and looks up its ic_badge layer, so the
    // drawable must be a layer list that contains that id.
    toolbar.setNavigationIcon(R.drawable.home_icon_badged);
    updateBadge();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // One receiver is created per activity instance; it is registered in onStart and unregistered
    // in onStop.
    statusReceiver = new SystemStatusReceiver(this);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        // This is called when the Home (Up) button is pressed
        // in the Action Bar.
        updateMenuCounts();
        loadProfile();
        drawerLayout.openDrawer(GravityCompat.START);
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }

  @Override
  public void onSummaryChanged()
  {}

  @Override
  protected void onStart() {
    super.onStart();

    // Register a broadcast receiver to track the system status
    GlobalFunctions.registerReceiverForAction(this, statusReceiver, "com.QuavoVio.HopIn.SystemStatus");
  }

  @Override
  protected void onStop() {
    super.onStop();

    // Unregister the status receiver
    GlobalFunctions.unregisterReceiverSafely(this, statusReceiver);
  }

  @Override
  protected void onResume() {
    super.onResume();

    updateBadge();
    // The badge is first redrawn from the counts BadgeCounts already holds, then BadgeCounts is
    // asked to refresh.
    BadgeCounts.refresh(this);
  }

  protected final boolean closeDrawerIfOpen() {
    boolean closed = false;
    if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START)) {
      drawerLayout.closeDrawers();
      closed = true;
    }
    return closed;
  }

  @Override
  public void onBackPressed() {
    // Close the drawer if it is open, otherwise go back
    if (!closeDrawerIfOpen())
      super.onBackPressed();
  }

  @Override
  public final void onContentChanged()
  {
    super.onContentChanged();
    // The drawer is set up once the content view is set, also when a screen loads its layout
    // late. The method is final so subclasses cannot skip this.
    setupNavigationDrawer();
  }

  @Override
  public void onDialogAction(DialogFragment fragment) {
    super.onDialogAction(fragment);
    // Only the dialog tagged "log_out", opened from the drawer's sign-out item, acts here.
    // setNotLoggedIn runs before startActivity so the target sees the flag. CLEAR_TOP with
    // SINGLE_TOP reuses an existing SRPlannedRoutes in the task and removes the activities above
    // it.
    if (fragment != null &&
        GlobalFunctions.isNotEmptyString(fragment.getTag()) &&
        fragment.getTag().equals("log_out")) {
      Intent intent = new Intent(this, SRPlannedRoutes.class);
      intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
      SRPlannedRoutes.setNotLoggedIn(true);

      startActivity(intent);
      finish();
    }
  }

  private void updateBadge() {
    // The toolbar is null until setupToolbar has run; before then nothing is drawn.
    if (toolbar != null) {
      LayerDrawable icon = (LayerDrawable) toolbar.getNavigationIcon();
      int number = BadgeCounts.getTotalCount();

      BadgeDrawable badge;

      // Reuse drawable if possible
      Drawable reuse = icon.findDrawableByLayerId(R.id.ic_badge);
      // Reusing the existing BadgeDrawable avoids creating a new one on every update. mutate()
      // stops the changed layer from spreading to other drawables loaded from the same resource,
      // which share constant state.
      if (reuse != null && reuse instanceof BadgeDrawable) {
        badge = (BadgeDrawable) reuse;
      } else {
        badge = new BadgeDrawable();
      }

      badge.setCount(number);
      icon.mutate();
      icon.setDrawableByLayerId(R.id.ic_badge, badge);

      updateMenuCounts();
      supportInvalidateOptionsMenu();
    }
  }

  @Override
  @SuppressLint("InlinedApi")
  public final void onStatusUpdated()
  {
    updateBadge();
  }

  private CircleImageView profileImage;
  private TextView usernameView;

  private TextView messagesView;
  private TextView plannedView;
  private TextView friendsView;

  private void updateMenuCounts()
  {
    // The views are null until setupNavigationDrawer runs. Each text is cleared first, so a count
    // that falls to zero leaves the item blank rather than stale. For example, 3 messages shows "3
    // ", with trailing spaces padding it from the edge.
    if (messagesView != null && plannedView != null && friendsView != null) {
      messagesView.setText("");
      friendsView.setText("");
      plannedView.setText("");
      // When counts are hidden, all three items stay blank.
      if (!BadgeCounts.areCountsHidden()) {
        if (BadgeCounts.hasMessages())
          messagesView.setText(Integer.toString(BadgeCounts.getMessageCount()) + "   ");

        if (BadgeCounts.hasFriends())
          friendsView.setText(Integer.toString(BadgeCounts.getFriendCount()) + "   ");

        if (BadgeCounts.hasRequests())
          plannedView.setText(Integer.toString(BadgeCounts.getRequestCount()) + "   ");
      }
    }
  }

  private void loadProfile() {
    // Does nothing until a user profile is loaded and the header views exist; the header then
    // keeps its layout defaults.
    if (UserProfileLoader.hasUser() && profileImage != null) {
      PhotoImageLoader imageLoader = new PhotoImageLoader(this);
      imageLoader.loadProfileImage(UserProfileLoader.getUser().getPhotoUrl(), profileImage);

      usernameView.setText(UserProfileLoader.getUser().getDisplayName());
    }
  }
}
