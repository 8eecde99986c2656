/*
 * Tests the pending requests screen: received requests are listed before sent ones, the header
 * counts them, and each row's button accepts or ignores a received request or cancels a sent one,
 * with the result checked on the server. open waits for an exact row count, and clickRow presses a
 * row's button through the adapter's own view.
 */
package com.QuavoVio.HopIn.Friends;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.view.View;
import android.widget.FrameLayout;

import com.QuavoVio.HopIn.Jobs;
import com.QuavoVio.HopIn.Profile.UserBasicDetails;
import com.QuavoVio.HopIn.R;
import com.QuavoVio.HopIn.Views.FriendStatus;
import com.QuavoVio.HopIn.Views.FriendStatusButton;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The requests received and sent (Friends/SRFriendsPending) and the friend actions of its rows.
 */
@RunWith(RobolectricTestRunner.class)
public class SRFriendsPendingTest {

    @Before
    public void newProcess() {
        Jobs.newProcess();
    }

    @After
    public void endProcess() {
        Jobs.endProcess();
    }

    private static SRFriendsPending open(int rows) throws Exception {
        SRFriendsPending pending = Robolectric.buildActivity(SRFriendsPending.class).setup().get();
        // Waits for an exact row count, so a partial load does not satisfy the condition.
        Jobs.waitFor(() -> pending.adapter != null && pending.adapter.getCount() == rows);
        return pending;
    }

    /** Clicks the friend button of a row as the list shows it. */
    private static FriendStatusButton clickRow(SRFriendsPending pending, int position) {
        // Builds the row view from the adapter with a throwaway parent, so the button is bound to
        // the same item the list holds.
        FriendStatusButton button = pending.adapter.getView(position, null, new FrameLayout(pending))
                .findViewById(R.id.friend_request_button);
        button.performClick();
        return button;
    }

    @Test
    public void listsReceivedThenSentRequests() throws Exception {
        Users me = Users.app("Anna");
        Users.other("Bob").befriend(me);
        // One received and one sent request; the test below expects the received one first.
        me.befriend(Users.other("Carl"));

        SRFriendsPending pending = open(2);

        assertEquals("Bob", ((UserBasicDetails) pending.adapter.getItem(0)).getDisplayName());
        assertEquals(FriendStatus.RequestReceived, ((UserBasicDetails) pending.adapter.getItem(0)).getFriendStatus());
        assertEquals(FriendStatus.RequestSent, ((UserBasicDetails) pending.adapter.getItem(1)).getFriendStatus());
        // The header resource has a %d placeholder; replacing it with the count gives the expected
        // text without repeating the resource.
        assertEquals(pending.getString(R.string.friends_pending_with_num_label).replace("%d", "2"),
                pending.headerView.getText().toString());
    }

    @Test
    public void acceptingARequestMakesFriends() throws Exception {
        Users me = Users.app("Anna");
        Users bob = Users.other("Bob");
        bob.befriend(me);
        SRFriendsPending pending = open(1);

        // A received request opens a respond dialog, answered through the shared helper.
        FriendStatusButton button = clickRow(pending, 0);
        FriendActionsTest.answerRequest(pending, DialogInterface.BUTTON_POSITIVE);

        // After the accept the button offers UNFRIEND, and the server's friend list for the sender
        // contains the app user.
        Jobs.waitFor(() -> button.getActionCode() == com.QuavoVio.HopIn.Views.FriendAction.UNFRIEND);
        JSONObject bobsFriends = bob.call("friend", "getFriends", null);
        assertEquals(me.id, bobsFriends.getJSONArray("list").getJSONObject(0).getInt("user_id"));
    }

    @Test
    public void ignoringARequestTakesItOffTheListWithoutTellingTheSender() throws Exception {
        Users me = Users.app("Anna");
        Users bob = Users.other("Bob");
        bob.befriend(me);
        Users.other("Carl").befriend(me);
        SRFriendsPending pending = open(2);

        // Row 0 is the first received request, from the first sender.
        clickRow(pending, 0);
        FriendActionsTest.answerRequest(pending, DialogInterface.BUTTON_NEGATIVE);

        Jobs.waitFor(() -> pending.adapter.getCount() == 1);
        assertEquals("Carl", ((UserBasicDetails) pending.adapter.getItem(0)).getDisplayName());
        assertEquals(pending.getString(R.string.friends_pending_with_num_label).replace("%d", "1"),
                pending.headerView.getText().toString());
        // Ignoring does not reach the sender, whose status still reads request_sent.
        assertEquals("request_sent", bob.call("user", "getFull", new JSONObject()
                .put("user_id", String.valueOf(me.id))).getString("friendStatus"));
    }

    @Test
    public void cancellingASentRequest() throws Exception {
        Users me = Users.app("Anna");
        Users carl = Users.other("Carl");
        me.befriend(carl);
        SRFriendsPending pending = open(1);

        // A sent request is cancelled by the click itself, with no dialog in between.
        FriendStatusButton button = clickRow(pending, 0);

        Jobs.waitFor(() -> button.getActionCode() == com.QuavoVio.HopIn.Views.FriendAction.REQUEST);
        assertEquals(0, carl.call("friend", "getPending", null).getJSONArray("list").length());
    }

    @Test
    public void requestPushesReloadTheOpenList() throws Exception {
        Users me = Users.app("Anna");
        SRFriendsPending pending = Robolectric.buildActivity(SRFriendsPending.class).setup().get();
        // The test waits for the empty view so that the list is known to have loaded with no rows
        // before the pushes arrive.
        Jobs.waitFor(() -> pending.emptyView != null && pending.emptyView.getVisibility() == View.VISIBLE);

        Users.other("Bob").befriend(me);
        Users.other("Carl").befriend(me);
        Jobs.deliverPushes();

        Jobs.waitFor(() -> pending.adapter != null && pending.adapter.getCount() >= 2);
        // The extra wait and looper run let a late reload from the second push finish, so that a
        // duplicate load would show up in the count.
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertEquals(2, pending.adapter.getCount());
    }
}
