/*
 * Exercises friend actions against the server from another user's profile and from the friends
 * list. Each test sets up the friendship state through Users calls, opens a screen, acts on a
 * button, a menu item or a push, and then checks both the widget state and the server's
 * friendStatus. statusOfMeFor and profileOf are shared here, and answerRequest is also called from
 * SRFriendsPendingTest.
 */
package com.QuavoVio.HopIn.Friends;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.QuavoVio.HopIn.Jobs;
import com.QuavoVio.HopIn.Profile.SRUserProfile;
import com.QuavoVio.HopIn.R;
import com.QuavoVio.HopIn.Views.FriendAction;
import com.QuavoVio.HopIn.Views.FriendStatusButton;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;

/**
 * The friend actions (Friends/FriendActionsHelper) from another user's profile, and the friend
 * pushes that refresh the open friend screens.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendActionsTest {

    @Before
    public void newProcess() {
        Jobs.newProcess();
    }

    @After
    public void endProcess() {
        Jobs.endProcess();
    }

    /** How other sees me: my friendStatus in his answers. */
    private static String statusOfMeFor(Users other, Users me) throws Exception {
        // friendStatus in user/getFull is relative to the caller; an empty string means no
        // relation, as the unfriend test expects.
        return other.call("user", "getFull", new JSONObject().put("user_id", String.valueOf(me.id)))
                .getString("friendStatus");
    }

    /** The profile of Bob, once it shows him. */
    private static SRUserProfile profileOf(Users bob) throws Exception {
        SRUserProfile profile = Robolectric.buildActivity(SRUserProfile.class,
                new Intent().putExtra("MyProfile", bob.id)).setup().get();
        // The toolbar title is set only after the profile has loaded, so waiting for the name
        // proves the data is shown.
        Jobs.waitFor(() -> profile.findViewById(R.id.toolbar_title) != null
                && "Bob".equals(((TextView) profile.findViewById(R.id.toolbar_title)).getText().toString()));
        return profile;
    }

    /** Answers the respond dialog of a received request: accept (positive) or ignore. */
    static void answerRequest(FragmentActivity activity, int button) {
        // Runs pending main-looper work so that the respond dialog fragment is attached before it
        // is looked up by its tag.
        ShadowLooper.idleMainLooper();
        DialogFragment respond = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("dlg_tag_friend_request");
        ((AlertDialog) respond.getDialog()).getButton(button).performClick();
        // Runs the work the button posted, such as the server call and the list update.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void takingBackAnIgnoreFromTheProfile() throws Exception {
        Users me = Users.app("Anna");
        Users bob = Users.other("Bob");
        // The other user sends a request, and the app user then ignores it, so the profile opens
        // in the ignored state.
        bob.befriend(me);
        me.call("friend", "addIgnored", new JSONObject().put("user_id", String.valueOf(bob.id)));
        SRUserProfile profile = profileOf(bob);
        FriendStatusButton button = profile.findViewById(R.id.friendRequestButton);
        assertEquals(FriendAction.CANCEL_IGNORE, button.getActionCode());

        // Taking back the ignore restores the received request, so the button moves to RESPOND
        // rather than to REQUEST.
        button.performClick();

        Jobs.waitFor(() -> button.getActionCode() == FriendAction.RESPOND);
        assertEquals("request_received", statusOfMeFor(me, bob));
    }

    @Test
    public void unfriendFromTheProfileMenu() throws Exception {
        Users me = Users.app("Anna");
        Users bob = Users.other("Bob");
        // Requests in both directions make the two users friends, which the unfriend menu item
        // needs.
        me.befriend(bob);
        bob.befriend(me);
        SRUserProfile profile = profileOf(bob);

        // The menu item is sent straight to onOptionsItemSelected, so no menu needs to be
        // inflated.
        profile.onOptionsItemSelected(new RoboMenuItem(R.id.menu_unfriend));

        // Unfriending clears the relation for both users, checked here from the other user's side.
        Jobs.waitFor(() -> statusOfMeFor(bob, me).isEmpty());
        assertEquals(0, bob.call("friend", "getFriends", null).getJSONArray("list").length());
    }

    @Test
    public void acceptPushesReloadTheOpenFriendsList() throws Exception {
        Users me = Users.app("Anna");
        Users bob = Users.other("Bob");
        Users carl = Users.other("Carl");
        me.befriend(bob);
        me.befriend(carl);
        SRFriends friends = Robolectric.buildActivity(SRFriends.class).setup().get();
        Jobs.waitFor(() -> friends.adapter != null);
        // Requests sent by the app user alone are not friendships, so the list starts empty.
        assertEquals(0, friends.adapter.getCount());

        bob.befriend(me);
        carl.befriend(me);
        // The two accepts produce pushes, which deliverPushes hands to the open screen.
        Jobs.deliverPushes();

        Jobs.waitFor(() -> friends.adapter.getCount() >= 2);
        // After the count first reaches 2, the test waits and runs the looper again, so that a
        // later reload caused by the second push has run and would show up as a wrong count.
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertEquals(2, friends.adapter.getCount());
        assertEquals(View.VISIBLE, friends.findViewById(R.id.find_friends_list).getVisibility());
    }
}
