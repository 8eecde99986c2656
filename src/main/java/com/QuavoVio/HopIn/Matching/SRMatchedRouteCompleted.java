package com.QuavoVio.HopIn.Matching;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.QuavoVio.HopIn.Base.UpBaseActivity;
import com.QuavoVio.HopIn.Friends.FriendActionsHelper;
import com.QuavoVio.HopIn.Friends.FriendStatusListener;
import com.QuavoVio.HopIn.GCM.GcmRegistration;
import com.QuavoVio.HopIn.Globals.GlobalFunctions;
import com.QuavoVio.HopIn.Photos.PhotoImageLoader;
import com.QuavoVio.HopIn.Profile.UserBasicDetails;
import com.QuavoVio.HopIn.R;
import com.QuavoVio.HopIn.net.ServerApi;
import com.QuavoVio.HopIn.Views.FriendStatus;
import com.QuavoVio.HopIn.Views.FriendStatusButton;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Route already done, both passenger or driver can rate the user
 * and add it as a friend
 */
public abstract class SRMatchedRouteCompleted extends UpBaseActivity implements FriendStatusListener {

    /**
     * Read from the "uBasicDetails" intent extra and may be null; fillCurrentValues and
     * scheduleReminder check for null before using it.
     */
    protected UserBasicDetails matchedUser;
    ServerApi matchHelper;

    // Button for friend requests
    FriendStatusButton friendRequestButton;
    FriendActionsHelper friendActions;
    private View sp;

    // views
    private CircleImageView userRatingPhoto;
    RatingBar userRatingBar;
    EditText commentInput;
    private TextView destinationText;
    protected TextView promptTextView;
    private FloatingActionButton submitRatingButton;

    private PhotoImageLoader photoLoader;

    // Status receiver for friend actions
    private BroadcastReceiver statusReceiver;


    /**
     * Final so every subclass takes the matched user from the same intent extra.
     */
    @Override
    protected final void readIntentExtras() {
        // read the intent details
        Intent intent = getIntent();
        matchedUser = intent.getParcelableExtra("uBasicDetails");
    }

    /**
     * setListeners and fillCurrentValues dereference the views bound here, so this has to run
     * before either of them.
     */
    @Override
    protected final void initViews() {
        // saving views
        userRatingPhoto = (CircleImageView) findViewById(R.id.userRatingPhoto);
        commentInput = (EditText) findViewById(R.id.write_comment);
        destinationText = (TextView) findViewById(R.id.destination_reached_textView);
        promptTextView = (TextView) findViewById(R.id.prompt_fill_form_textView);
        friendRequestButton = (FriendStatusButton) findViewById(R.id.friendRequestButton);
        sp = findViewById(R.id.space_view_helper);
        userRatingBar = (RatingBar) findViewById(R.id.set_user_rating);
        submitRatingButton = (FloatingActionButton) findViewById(R.id.submit_rating_button);
    }

    @Override
    protected final void initListeners() {
        submitRatingButton.setOnClickListener(new RatingSubmitListener(this));
        friendRequestButton.setOnClickListener(new FriendStatusClickListener(this));
    }

    /**
     * Also runs from the reload menu item, so it resets the rating and comment each time.
     * Subclasses call this first and then set their own prompt text.
     */
    protected void fillCurrentValues() {
        // Check if a match was received from the activity
        // and set the title from the matched user
        if (matchedUser == null)
            GlobalFunctions.logAndReport("SRMatchedRouteCompleted", "FillCurrentValues error: matched user is null");
        else {
            // Matched and Finished share the finished header. Any other status leaves the header
            // as the layout has it and only reports.
            switch (matchedUser.getMatchStatus()) {
                case Matched:
                case Finished:
                    destinationText.setText(getString(R.string.trip_finished_header));
                    break;
                case Canceled:
                    destinationText.setText(getString(R.string.trip_canceled_header));
                    break;
                default:
                    GlobalFunctions.logAndReport("SRMatchedRouteCompleted", "FillCurrentValues error: Matched user status is: " + matchedUser.getMatchStatusText());
                    break;
            }

            // photoLoader is created in onCreate before initContentView, so it is set when this
            // runs from onCreate.
            photoLoader.loadProfileImage(matchedUser.getPhotoUrl(), userRatingPhoto);
            setTitle(matchedUser.getDisplayName());

            // show friend status button if necessary
            if (!matchedUser.isFriend()) {
                friendRequestButton.setStatus(matchedUser.getFriendStatus());
                friendRequestButton.setVisibility(View.VISIBLE);
                sp.setVisibility(View.VISIBLE);
            }

            // Clears earlier input so a reload starts from an empty form.
            userRatingBar.setRating(0);
            commentInput.setText("");
        }
    }

    /**
     * Cancel the notification upon entering the view
     */
    protected void scheduleReminder() {
        // The notification id is the match id plus 130, e.g. match 7 cancels id 137. Nothing is
        // cancelled without a matched user.
        if (matchedUser != null)
            GcmRegistration.cancelNotification(this, matchedUser.getMatchId() + 130);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both helpers must exist before initContentView, because fillCurrentValues below uses
        // photoLoader.
        matchHelper = new ServerApi(this);
        photoLoader = new PhotoImageLoader(this);

        loadLayout(R.layout.activity_srmatched_route_completed);
        scheduleReminder();
        fillCurrentValues();

        // Registered in onStart, which runs after onCreate, so the receiver is never null there.
        statusReceiver = new FriendActionReceiver(this);
        friendActions = new FriendActionsHelper(this, matchedUser);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.srmatched_route_completed, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // Re-applies the already read matchedUser. No new data is read here.
            case R.id.menu_action_reload:
                fillCurrentValues();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Handle default back logic, used from overriding implementations
     *
     * @return True if the event was handled, false otherwise
     */
    protected boolean onBackHandled() {
        // The base always reports the event as handled. Subclasses close the screen on true.
        return true;
    }

    @Override
    public void onBackPressed() {
        // The result is ignored; super.onBackPressed runs either way.
        onBackHandled();
        super.onBackPressed();
    }

    @Override
    public final void onStatusChanged(FriendStatus status) {
        // Statuses other than Friend and NotFriend leave the button's visibility unchanged.
        switch (status) {
            case Friend:
                // hide the button if already friends
                friendRequestButton.setVisibility(View.GONE);
                sp.setVisibility(View.GONE);
                break;
            case NotFriend:
                friendRequestButton.setVisibility(View.VISIBLE);
                sp.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Paired with onStart, so friend broadcasts are received only while the screen is started.
     */
    @Override
    protected void onStop() {
        super.onStop();
        // unregister the broadcast receiver
        GlobalFunctions.unregisterReceiverSafely(this, statusReceiver);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // bind the broadcast receiver
        GlobalFunctions.registerReceiverForAction(this, statusReceiver, "com.QuavoVio.HopIn.Friends");
    }

    /**
     * The comment task that is running, if any.
     */
    static SubmitCommentTask commentTask;

    static void clearCommentTask() {
        commentTask = null;
    }

    /**
     * The rating was sent (or failed with a toast): the screen closes.
     */
    void onCommentSubmitted() {
        finish();
    }
}
