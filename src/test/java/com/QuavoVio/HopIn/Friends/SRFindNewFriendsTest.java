/*
 * Searches users by name on the friend-search screen, sends a friend request from the result row's
 * button, and then checks that a push from the other user's accept turns the same row item into a
 * friend. The result row object is shared between the adapter and the button, so its status is
 * what the test reads.
 */
package com.QuavoVio.HopIn.Friends;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.widget.FrameLayout;

import com.QuavoVio.HopIn.Jobs;
import com.QuavoVio.HopIn.Profile.UserBasicDetails;
import com.QuavoVio.HopIn.R;
import com.QuavoVio.HopIn.Views.FriendStatus;
import com.QuavoVio.HopIn.Views.FriendStatusButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Finding new friends by name (Friends/SRFindNewFriends) and asking them from the results.
 */
@RunWith(RobolectricTestRunner.class)
public class SRFindNewFriendsTest {

    @Before
    public void newProcess() {
        Jobs.newProcess();
    }

    @After
    public void endProcess() {
        Jobs.endProcess();
    }

    @Test
    public void searchFindsUsersAndTheRowButtonSendsARequest() throws Exception {
        Users me = Users.app("Anna");
        // A suffix from System.nanoTime() keeps the name unique for each run, so exactly one
        // result is found. For example, 1234567 ns gives "Zeno34567".
        String name = "Zeno" + System.nanoTime() % 100000;
        Users zeno = Users.other(name);
        SRFindNewFriends find = Robolectric.buildActivity(SRFindNewFriends.class).setup().get();

        SearchView search = (SearchView) ((Toolbar) find.findViewById(R.id.tool_bar)).getMenu()
                .findItem(R.id.action_search).getActionView();
        // The lowercase query still finds the capitalized name, so the search must not depend on
        // case; submitting with true starts it at once.
        search.setQuery(name.toLowerCase(), true);
        Jobs.waitFor(() -> find.adapter != null && find.adapter.getCount() == 1);
        UserBasicDetails found = (UserBasicDetails) find.adapter.getItem(0);
        assertEquals(zeno.id, found.getUserId());

        // A FrameLayout is created only to serve as the parent that getView needs.
        FriendStatusButton button = find.adapter.getView(0, null, new FrameLayout(find))
                .findViewById(R.id.friend_request_button);
        button.performClick();

        // The button updates the same UserBasicDetails object held by the adapter, so its status
        // is polled directly.
        Jobs.waitFor(() -> found.getFriendStatus() == FriendStatus.RequestSent);
        // The other user's pending list must contain the app user as the sender.
        assertEquals(me.id, zeno.call("friend", "getPending", null).getJSONArray("list")
                .getJSONObject(0).getInt("user_id"));

        // The other user accepts: his push updates the row.
        zeno.befriend(me);
        Jobs.deliverPushes();
        // Read right after deliverPushes with no wait, so the push must update the row item during
        // that call.
        assertEquals(FriendStatus.Friend, found.getFriendStatus());
    }
}
