/*
 * Shows a user profile screen, for either the signed-in user or another user picked by the
 * "MyProfile" intent extra. When logged in, onCreate asks UserProfileLoader for the profile, and
 * onProfileLoaded stores the result in profileData, then calls populateProfile to fill the views
 * and refreshes the options menu. populateProfile loads the layout only on its first pass, then
 * splits into an own-profile branch and an other-user branch that differ in the friends grid, the
 * friend request button, Facebook controls and messaging. The static helpers take the activity as
 * an argument so listener classes in this package can reach its private state. A friend-action
 * broadcast receiver is created in onCreate and is registered only between onStart and onStop.
 */
package com.QuavoVio.HopIn.Profile;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayout;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.QuavoVio.HopIn.R;
import com.QuavoVio.HopIn.Base.UpBaseActivity;
import com.QuavoVio.HopIn.Facebook.FacebookLoginFragment;
import com.QuavoVio.HopIn.Facebook.FacebookProfileController;
import com.QuavoVio.HopIn.Facebook.FbAllMutualFriendsDetails;
import com.QuavoVio.HopIn.Facebook.LoginStatusListener;
import com.QuavoVio.HopIn.Facebook.OnFbProfileTaskCompletedListener;
import com.QuavoVio.HopIn.Facebook.SRMutualFbFriendsList;
import com.QuavoVio.HopIn.Friends.FriendActionsHelper;
import com.QuavoVio.HopIn.Friends.FriendStatusListener;
import com.QuavoVio.HopIn.Friends.SRFriends;
import com.QuavoVio.HopIn.Globals.DateUtils;
import com.QuavoVio.HopIn.Globals.GlobalFunctions;
import com.QuavoVio.HopIn.Login.LoginFragmentListener;
import com.QuavoVio.HopIn.Login.SRLogin;
import com.QuavoVio.HopIn.Photos.PhotoImageLoader;
import com.QuavoVio.HopIn.Photos.UserPhotos;
import com.QuavoVio.HopIn.Settings.SettingsActivity;
import com.QuavoVio.HopIn.Views.FriendStatus;
import com.QuavoVio.HopIn.Views.FriendStatusButton;
import com.QuavoVio.HopIn.analytics.AnalyticsEvent;
import com.QuavoVio.HopIn.analytics.TrackRequest;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class SRUserProfile extends UpBaseActivity implements LoginStatusListener, OnFbProfileTaskCompletedListener, FriendStatusListener, LoginFragmentListener, ProfileLoadListener {

    /**
     * Shared by every instance of this screen. When it is set true, the next onResume reloads the
     * profile, and reloadProfile clears it again.
     */
    public static boolean reloadOnResume = false;

    private CircleImageView userPhoto;
    private ImageView ratingStar, trustedImage;
    private TextView ratingNumber, occupationText, commentsLabel;
    TextView friendsLabel, emptyFriendsText;
    private TextView taglineText, vehicleDetailsText, trustedDescription;
    private ImageButton seeAllPhotosButton, vehiclePhotoButton, findFriendsButton, sendMessageButton, myMessagesButton;
    private ImageButton fbProfileButton;
    GridLayout friendsGrid;

    private LinearLayout otherMessagesLayout, myMessagesLayout, fbProfileLayout;
    private LinearLayout trustedTitleLayout;

    FriendStatusButton friendRequestButton;

    private BroadcastReceiver profileChangeReceiver;

    ArrayList<FbAllMutualFriendsDetails> mutualFriends;

    FriendActionsHelper friendActionsHelper;

    /**
     * User id read from the "MyProfile" extra; 0, the default, or the signed-in user's own id
     * means the own profile (see isMyProfile).
     */
    int profileOwner;
    /**
     * Set by start param 1 or restored from saved state, then applied to the panel in initViews.
     */
    private boolean slideExpandedAtStart = false;
    /**
     * Keeps the profile_view analytics event to one send per activity instance, even though
     * populateProfile can run many times.
     */
    private boolean analyticsSent = false;
    private int startParams = 0;

    SlidingUpPanelLayout slidingPanel;

    private FacebookLoginFragment fbLoginFragment;
    /**
     * Stays null until onProfileLoaded sets it, or until populateProfile falls back to the cached
     * signed-in user.
     */
    UserDetails profileData = null;
    private UserCommentsFragment commentsFragment;
    private FragmentManager fragmentManager;
    /**
     * Begun once in onCreate. A FragmentTransaction can be committed only once, so a second commit
     * attempt through it throws IllegalStateException, which populateProfile catches.
     */
    private FragmentTransaction fragmentTransaction;

    /**
     * Bridge that lets other classes append Facebook mutual friends; it returns
     * parseMutualFriends' success flag.
     */
    static boolean addMutualFriends(SRUserProfile profile, JSONArray array) {
        return profile.parseMutualFriends(array);
    }

    /**
     * Opens the photo list for the shown user, passing their id as "PhotosofUser"; it needs
     * profileData to be loaded already.
     */
    static void openUserPhotos(SRUserProfile profile) {
        Intent photosIntent = new Intent(profile, UserPhotos.class);
        photosIntent.putExtra("PhotosofUser", profile.profileData.toBasicDetails().getUserId());
        profile.startActivity(photosIntent);
    }

    static void openUserFriends(SRUserProfile profile) {
        Intent friendsIntent = new Intent(profile, SRFriends.class);
        friendsIntent.putExtra("FriendsofUser", profile.profileData.toBasicDetails().getUserId());
        profile.startActivity(friendsIntent);
    }

    /**
     * Passes the whole mutualFriends list, accumulated by parseMutualFriends, as the
     * "mutualFriends" extra.
     */
    static void openMutualFriends(SRUserProfile profile) {
        Intent mutualIntent = new Intent(profile, SRMutualFbFriendsList.class);
        mutualIntent.putExtra("mutualFriends", profile.mutualFriends);
        profile.startActivity(mutualIntent);
    }

    static void openProfileEditor(SRUserProfile profile) {
        profile.openEditProfile(0);
    }

    // Fill the friends grid with the facebook friends shared with this user
    static void showMutualFriends(SRUserProfile profile) {
        if (profile.mutualFriends != null) {
            profile.friendsGrid.setVisibility(View.VISIBLE);
            // The title string takes the friend count, so 3 mutual friends are formatted into the
            // fb_common_friends_title pattern with 3.
            profile.friendsLabel.setText(String.format(profile.getString(R.string.fb_common_friends_title),
                    Integer.valueOf(profile.mutualFriends.size())));
            // Friend i's picture goes into grid child i, which is cast to CircleImageView, so grid
            // positions follow list order.
            for (int i = 0; i < profile.mutualFriends.size(); i++) {
                new PhotoImageLoader(profile)
                        .loadProfileImage(profile.mutualFriends.get(i).getPictureUrl(), (CircleImageView) profile.friendsGrid.getChildAt(i));
            }
        }
    }

    /**
     * No user extra gives 0, so the screen then opens as the own profile. If no user is cached,
     * only 0 counts as own, because the id comparison is skipped.
     */
    public static boolean isMyProfile(int ownerId) {
        return ownerId == 0 || (UserProfileLoader.hasUser() && ownerId == UserProfileLoader.getUser().getUserId());
    }

    /**
     * Both conditions are needed: the user has a Facebook id and has chosen to show it.
     */
    private boolean isFbLinked() {
        return profileData.hasFacebookId() && profileData.isFacebookShow();
    }

    /**
     * On the own profile the button is always visible, and its icon shows whether Facebook is
     * shown. On another user's profile it is visible only when that user is linked; without full
     * access it gets the disabled icon, and with full access the icon is left as it was.
     */
    private void updateFbButtonVisibility() {
        if (isMyProfile(profileOwner)) {
            fbProfileLayout.setVisibility(View.VISIBLE);
            if (profileData.isFacebookShow()) {
                fbProfileButton.setImageResource(R.drawable.fb_profile_btn);
            } else {
                fbProfileButton.setImageResource(R.drawable.fb_profile_btn_disabled);
            }
        } else {
            fbProfileLayout.setVisibility(View.INVISIBLE);
            if (UserProfileLoader.hasFullAccess()) {
                if (isFbLinked()) {
                    fbProfileLayout.setVisibility(View.VISIBLE);
                } else {
                    fbProfileLayout.setVisibility(View.INVISIBLE);
                }
            } else if (isFbLinked()) {
                fbProfileLayout.setVisibility(View.VISIBLE);
                fbProfileButton.setImageResource(R.drawable.fb_profile_btn_disabled);
            } else {
                fbProfileLayout.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Only the first trusted network is shown. Callers check hasTrustedNetworks first, so get(0)
     * has an element.
     */
    private void showTrustedNetwork() {
        trustedTitleLayout.setVisibility(View.VISIBLE);
        String networkName = profileData.getTrustedNetworks().get(0).getName();
        trustedDescription.setText(networkName);

        PhotoImageLoader photoLoader = new PhotoImageLoader(this);
        photoLoader.loadImage(profileData.getTrustedNetworks().get(0).getImageUrl(), trustedImage);
    }

    /**
     * Each non-null array entry is passed to the image loader for the matching grid child. The
     * loop stops at the first null, so an array of length 6 holding 2 entries fills only 2 cells.
     */
    private void showFriends() {
        friendsGrid.setVisibility(View.VISIBLE);
        friendsLabel.setText(getString(R.string.friends_label));

        for (int i = 0; i < profileData.getFriends().length; i++) {
            if (profileData.getFriends()[i] == null) {
                break;
            }

            PhotoImageLoader imageLoader = new PhotoImageLoader(this);
            imageLoader.loadProfileImage(profileData.getFriends()[i], (CircleImageView) friendsGrid.getChildAt(i));
        }
    }

    /**
     * Used for other users when the login type is not 2, where no Facebook mutual friends are
     * looked up.
     */
    final void showNoFriends() {
        emptyFriendsText.setText(R.string.profile_other_empty_friends);
        emptyFriendsText.setVisibility(View.VISIBLE);
    }

    @Override
    protected final void readIntentExtras() {
        // Only value 1 changes anything (the panel opens expanded); every other value, including
        // the default 0, is ignored.
        startParams = getIntent().getIntExtra("user_profile_start_params", 0);
        switch (startParams) {
            case 1: {
                // Start with the panel expanded
                slideExpandedAtStart = true;
                break;
            }
            default: {
                break;
            }
        }

        profileOwner = getIntent().getIntExtra("MyProfile", 0);
    }

    @Override
    protected final void initViews() {
        // Panel state from readIntentExtras or from saved state is applied as soon as the panel
        // view is bound.
        slidingPanel = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
        if (slideExpandedAtStart) {
            slidingPanel.setPanelState(PanelState.EXPANDED);
        }

        otherMessagesLayout = (LinearLayout) findViewById(R.id.other_message_layout);
        myMessagesLayout = (LinearLayout) findViewById(R.id.my_messages_layout);
        fbProfileLayout = (LinearLayout) findViewById(R.id.fb_profile_layout);

        trustedTitleLayout = (LinearLayout) findViewById(R.id.trusted_title_layout);
        trustedImage = (ImageView) findViewById(R.id.trusted_imageView);
        trustedDescription = (TextView) findViewById(R.id.trusted_description_short);

        friendsGrid = (GridLayout) findViewById(R.id.friendsTableLayout);

        myMessagesButton = (ImageButton) findViewById(R.id.my_messages_button);
        sendMessageButton = (ImageButton) findViewById(R.id.send_msg_button);

        userPhoto = (CircleImageView) findViewById(R.id.user_photo_imageView);
        seeAllPhotosButton = (ImageButton) findViewById(R.id.see_all_user_photos_button);
        ratingNumber = (TextView) findViewById(R.id.user_rating_number);
        ratingStar = (ImageView) findViewById(R.id.user_rating_star_img);
        occupationText = (TextView) findViewById(R.id.TextView_occupation);
        vehiclePhotoButton = (ImageButton) findViewById(R.id.vehicle_photo_button);
        vehicleDetailsText = (TextView) findViewById(R.id.vehicle_details_overlay_textview);
        friendsLabel = (TextView) findViewById(R.id.friends_list_label);
        emptyFriendsText = (TextView) findViewById(R.id.empty_friends_textview);
        findFriendsButton = (ImageButton) findViewById(R.id.find_friends_button);
        friendRequestButton = (FriendStatusButton) findViewById(R.id.friendRequestButton);
        taglineText = (TextView) findViewById(R.id.tagline_textview);
        commentsLabel = (TextView) findViewById(R.id.comments_label_textView);

        fbProfileButton = (ImageButton) findViewById(R.id.fb_profile_button);

        userPhoto.requestFocus();   // Take the initial focus
    }

    /**
     * Public and takes a View, so it can be wired as a layout click handler. Only the owner can
     * edit, and it opens the editor on tab 1, as the no-vehicle dialog does.
     */
    public void EditVehicleInfo(View view) { //edit vehicle info
        if (isMyProfile(profileOwner)) {
            openEditProfile(1);
        }
    }

    @Override
    protected final void initListeners() {
        // Every listener receives this activity, so it can call back into the static helpers and
        // package members.
        slidingPanel.setFadeOnClickListener(new CollapsePanelClickListener(this));
        myMessagesButton.setOnClickListener(new MessagesClickListener(this));
        sendMessageButton.setOnClickListener(new ChatClickListener(this));
        seeAllPhotosButton.setOnClickListener(new SeeAllPhotosClickListener(this));
        friendsGrid.setOnClickListener(new ProfileClickListener(this));
        friendRequestButton.setOnClickListener(new FriendStatusClickListener(this));

        // Only the owner gets a click action on their photo.
        if (isMyProfile(profileOwner)) {
            userPhoto.setOnClickListener(new UserPhotoClickListener(this));
        }

        fbProfileButton.setOnClickListener(new FacebookShareClickListener(this));

        findFriendsButton.setOnClickListener(new PendingFriendsClickListener(this));
    }

    /**
     * Passes this activity, which implements ProfileLoadListener, together with the owner id.
     * Clearing the static flag stops the next onResume from loading again.
     */
    void reloadProfile() {
        UserProfileLoader.create(this, profileOwner);
        reloadOnResume = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created before any load, so parseMutualFriends always has a list to append to.
        mutualFriends = new ArrayList<>();

        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();

        // After recreation the fragments are found again by tag, so none are added twice, and the
        // saved panel state replaces the value from readIntentExtras.
        if (savedInstanceState != null) {
            fbLoginFragment = (FacebookLoginFragment) fragmentManager.findFragmentByTag("loginFbFrag");
            commentsFragment = (UserCommentsFragment) fragmentManager.findFragmentByTag("commentsTag");
            slideExpandedAtStart = savedInstanceState.getBoolean("isSlupExpanded");
        }

        // loggedIn comes from the base activity; when it is false, no load starts here.
        if (loggedIn) {
            reloadProfile();
        }

        // Only created here; registration happens in onStart so the receiver is active while the
        // screen is started.
        profileChangeReceiver = new FriendActionReceiver(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_sruser_profile, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        try {
            if (isMyProfile(profileOwner)) {
                // Remove menu items not available in my profile page
                menu.removeItem(R.id.menu_unfriend);
            } else {
                // Remove menu items not available in other users profile pages
                menu.removeItem(R.id.menu_edit_profile);
                // Unfriend is offered only once a loaded profile says the user is a friend.
                // onProfileLoaded invalidates the menu so this check runs again with the data.
                if (profileData == null || !profileData.isFriend()) {
                    menu.removeItem(R.id.menu_unfriend);
                }
            }
        } catch (NullPointerException e) {
            // Do not show the items
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed = false;
        switch (item.getItemId()) {
            case R.id.menu_edit_profile: {
                openEditProfile(0);
                consumed = true;
                break;
            }
            case R.id.menu_unfriend: {
                // Unfriend reuses the friend button's long-click action. friendActionsHelper is
                // assigned only at the end of populateProfile, so this needs a loaded profile.
                friendActionsHelper.onFriendButtonLongClick(friendRequestButton);
                consumed = true;
                break;
            }
            default: {
                // Handle action bar item clicks here.
                consumed = super.onOptionsItemSelected(item);
                break;
            }
        }
        return consumed;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // On the own profile, the screen is redrawn from profileData already held, without asking
        // the loader again.
        if (isMyProfile(profileOwner)) {
            populateProfile();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (reloadOnResume) {
            reloadProfile();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Listens for the "com.QuavoVio.HopIn.Friends" action only while started; onStop
        // unregisters it.
        registerReceiver(profileChangeReceiver, new IntentFilter("com.QuavoVio.HopIn.Friends"));
    }

    @Override
    protected void onStop() {
        GlobalFunctions.unregisterReceiverSafely(this, profileChangeReceiver);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Unregistered in both onStop and onDestroy through the same helper.
        GlobalFunctions.unregisterReceiverSafely(this, profileChangeReceiver);
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Save UI state
        if (slidingPanel != null) {
            // Only EXPANDED is saved as true, so an anchored panel comes back collapsed.
            outState.putBoolean("isSlupExpanded", slidingPanel.getPanelState() == PanelState.EXPANDED);
        } else {
            outState.putBoolean("isSlupExpanded", false);
        }
    }

    // Populate the UI with data
    private void populateProfile() {
        // Fallback for calls made before onProfileLoaded, such as onRestart or onNextPressed on
        // the own profile.
        if (profileData == null) {
            profileData = UserProfileLoader.getUser();
        }

        if (profileData == null) {
            // With no data at all the screen shows an error toast and closes.
            Toast.makeText(getApplicationContext(), getString(R.string.get_user_profile_error), Toast.LENGTH_LONG).show();
            finish();
        } else {

            // userPhoto is null until the views are bound, so this block (layout load, analytics,
            // layout per owner) runs once, and later calls only refresh values.
            if (userPhoto == null) {
                loadLayout(R.layout.activity_sruser_profile);

                if (!analyticsSent) {
                    dataManager.track(new TrackRequest(AnalyticsEvent.profile_view));
                    analyticsSent = true;
                }

                if (isMyProfile(profileOwner)) {
                    otherMessagesLayout.setVisibility(View.GONE);
                    myMessagesLayout.setVisibility(View.VISIBLE);
                    updateFbButtonVisibility();
                } else {
                    myMessagesLayout.setVisibility(View.GONE);
                    otherMessagesLayout.setVisibility(View.VISIBLE);
                    updateFbButtonVisibility();

                    // Friends have the button hidden further down, so its status is set only for
                    // non-friends.
                    if (!profileData.isFriend()) {
                        friendRequestButton.setStatus(profileData.getFriendStatus());
                    }
                }
            }

            // Fill up the details of the views
            setTitle(profileData.getDisplayName());


            PhotoImageLoader photoLoader = new PhotoImageLoader(this);
            photoLoader.loadProfileImage(profileData.getPhotoUrl(), userPhoto);

            // Shows the primary car's photo and name. Otherwise an empty URL is passed so the
            // loader shows its default image.
            if (profileData.hasCars()) {
                photoLoader.loadWithDefault(profileData.getPrimaryCar().getPhoto(), vehiclePhotoButton);
                vehicleDetailsText.setText(profileData.toBasicDetails().getCarName());
                vehicleDetailsText.setVisibility(View.VISIBLE);
            } else {
                photoLoader.loadWithDefault("", vehiclePhotoButton);
                vehicleDetailsText.setVisibility(View.GONE);
            }

            if (ratingNumber != null) {
                // An invalid rating shows the empty-rating text and hides the star; a valid one
                // such as 4.5 is shown as "4.5".
                if (!GlobalFunctions.isValidDouble(profileData.toBasicDetails().getRating())) {
                    ratingNumber.setText(R.string.empty_rating);
                    ratingStar.setVisibility(View.GONE);
                } else {
                    ratingNumber.setText(Double.toString(profileData.toBasicDetails().getRating()));
                    ratingStar.setVisibility(View.VISIBLE);
                }
            }

            // Shown only when non-empty. It is never hidden here, so an empty occupation keeps
            // whatever visibility the layout gives it.
            if (GlobalFunctions.isNotEmptyString(profileData.getOccupation())) {
                occupationText.setText(profileData.getOccupation());
                occupationText.setVisibility(View.VISIBLE);
            }

            taglineText.setText(profileData.joinInterests());

            if (isMyProfile(profileOwner)) {
                // The own-profile branch reads friends and trusted networks from the cached
                // signed-in user, not from profileData.
                if (!UserProfileLoader.getUser().hasFriends()) {
                    emptyFriendsText.setText(R.string.empty_friends_my_profile);
                    emptyFriendsText.setVisibility(View.VISIBLE);
                    findFriendsButton.setVisibility(View.VISIBLE);
                    friendsGrid.setVisibility(View.GONE);
                } else {
                    emptyFriendsText.setVisibility(View.GONE);
                    findFriendsButton.setVisibility(View.GONE);

                    showFriends();
                }
                friendRequestButton.setVisibility(View.GONE);

                if (!UserProfileLoader.getUser().hasTrustedNetworks()) {
                    trustedTitleLayout.setVisibility(View.INVISIBLE);
                } else {
                    showTrustedNetwork();
                }
            } else {    // Show for other users profile
                if (profileData.isFriend()) {
                    friendRequestButton.setVisibility(View.GONE);
                    emptyFriendsText.setVisibility(View.GONE);
                    showFriends();
                } else {
                    friendsGrid.setVisibility(View.GONE);

                    friendRequestButton.setVisibility(View.VISIBLE);
                    // For login type 2, a Facebook login fragment with no container is added once
                    // by tag. If it already exists, onLoggedIn is called directly and starts the
                    // details task.
                    if (SRLogin.getLoginType() != 2) {
                        showNoFriends();
                    } else {
                        fbLoginFragment = (FacebookLoginFragment) fragmentManager.findFragmentByTag("loginFbFrag");
                        if (fbLoginFragment == null) {
                            fbLoginFragment = new FacebookLoginFragment();
                            fragmentManager.beginTransaction().add(fbLoginFragment, "loginFbFrag").commit();
                        } else {
                            onLoggedIn();
                        }
                    }
                }
                // Finding friends and the interests hint apply to the own profile only.
                findFriendsButton.setVisibility(View.GONE);
                taglineText.setHint(R.string.empty_interests_hint);

                if (!profileData.hasTrustedNetworks()) {
                    trustedTitleLayout.setVisibility(View.INVISIBLE);
                } else {
                    showTrustedNetwork();
                }
            }

            // Uses the transaction begun in onCreate; the fragment is added only when none exists
            // yet.
            try {
                if (commentsFragment == null) {
                    commentsFragment = UserCommentsFragment.newInstance(profileData.toBasicDetails().getUserId());
                    fragmentTransaction.add(R.id.comments_list_view, commentsFragment, "commentsTag").commitAllowingStateLoss();
                }
            } catch (IllegalStateException e) {
                // Do nothing
            }

            // Rebuilt on every pass so friend actions always use the latest loaded details.
            friendActionsHelper = new FriendActionsHelper(this, profileData.toBasicDetails());
        }
    }

    /**
     * Tab 0 opens the general editor; tab 1 is used by the vehicle-related callers.
     */
    final void openEditProfile(int tab) {
        Intent editIntent = new Intent(this, SREditProfile.class);
        editIntent.putExtra("TabSelected", tab);
        startActivity(editIntent);
    }

    @SuppressLint("NewApi")
    @Override
    public final void onStatusChanged(FriendStatus status) {
        switch (status) {
            case Friend: {
                friendRequestButton.setVisibility(View.GONE);
                UserProfileLoader.create(this, profileOwner);
                break;
            }
            case NotFriend: {
                if (friendRequestButton.getVisibility() == View.VISIBLE) {
                    // Do nothing.
                } else {
                    UserProfileLoader.create(this, profileOwner);
                }
                break;
            }
            default: {
                // Do nothing
                break;
            }
        }
    }

    @Override
    public final void onProfileLoaded(UserDetails model) {
        // Stored first because populateProfile prefers a non-null profileData over the cache.
        // Invalidating the menu re-runs onPrepareOptionsMenu with the friend status.
        profileData = model;
        populateProfile();
        supportInvalidateOptionsMenu();
    }

    @Override
    public final void onDialogAction(DialogFragment dialog) {
        super.onDialogAction(dialog);
        if (dialog != null) {
            // The dialog tag picks the action: a driver with no vehicle goes to the vehicle tab, a
            // missing Facebook account opens troubleshooting, and a show request toggles Facebook
            // visibility for this profile.
            if (dialog.getTag().equals("driver_no_vehicle")) {
                openEditProfile(1);
            } else if (dialog.getTag().equals("no_fb_account")) {
                FacebookProfileController.openTroubleshooting();
            } else if (dialog.getTag().equals("show_fb_account")) {
                FacebookProfileController fbController = new FacebookProfileController(this, profileData.toBasicDetails());
                fbController.toggleProfileVisibility();
            }
        }
    }

    @Override
    public final void onNextPressed() {
        super.onNextPressed();
        // After the base handling, the own profile is redrawn from held data, while another user's
        // profile is fetched again.
        if (isMyProfile(profileOwner)) {
            populateProfile();
        } else {
            UserProfileLoader.create(this, profileOwner);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first collapses an expanded or anchored panel, and only a collapsed or hidden panel
        // leaves the screen.
        if (slidingPanel != null && (slidingPanel.getPanelState() == PanelState.EXPANDED || slidingPanel.getPanelState() == PanelState.ANCHORED)) {
            slidingPanel.setPanelState(PanelState.COLLAPSED);
        } else {
            super.onBackPressed();
        }
    }

    public final SlidingUpPanelLayout getSlidingPanel() {
        return slidingPanel;
    }

    @Override
    public final void onLoggedIn() {
        // Runs the task that loads user details from Facebook, with this activity as its argument.
        new LoadUserDetailsTask(this).execute();
    }

    @Override
    public final void onLoginCancelled() {
        // Do nothing
    }

    /**
     * Appends to mutualFriends without clearing it, so repeated calls add more entries. It returns
     * true only for a non-null array that parses fully. If element 2 of 3 is bad, the first two
     * stay in the list and false is returned.
     */
    private boolean parseMutualFriends(final JSONArray MutualFriendsArray) {
        boolean success = false;

        // parse FB response
        if (MutualFriendsArray != null) {
            try {
                for (int i = 0; i < MutualFriendsArray.length(); i++) {
                    FbAllMutualFriendsDetails friend = new FbAllMutualFriendsDetails(MutualFriendsArray.getJSONObject(i));
                    mutualFriends.add(friend);
                }
                success = true;
            } catch (JSONException e) {
                GlobalFunctions.reportException(e);
            }
        }

        return success;
    }

    @Override
    public final void onFbProfileVisibilityChanged(boolean isVisible) {
        // Updates the shown profile and, for the own profile, the cached user too, so later
        // screens see the same flag. It then stores the current UTC time in settings and refreshes
        // the button.
        profileData.setFacebookShow(isVisible);

        if (isMyProfile(profileOwner)) {
            UserProfileLoader.getUser().setFacebookShow(isVisible);
        }

        SettingsActivity.setHideFbProfile(DateUtils.combineToUtc(DateUtils.getTodayDate(), DateUtils.getNowTime()));
        updateFbButtonVisibility();
    }

    public final void setCommentCount(int commentCount) {
        // The label is the resource text followed by the count, so 5 comments give the comments
        // label plus " (5)".
        commentsLabel.setText(getString(R.string.comments_label) + " (" + commentCount + ")");
    }
}
