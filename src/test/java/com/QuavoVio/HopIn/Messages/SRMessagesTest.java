/*
 * Checks the inbox activity against conversations that exist before it starts. Each test sends
 * messages with send, builds SRMessages under Robolectric and waits until its adapter is set. It
 * then inspects rows built by adapter.getView and the intents that taps start. JUnit runs
 * newProcess before each test and endProcess after it, so each test begins with a fresh Jobs
 * process and new users.
 */
package com.QuavoVio.HopIn.Messages;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.QuavoVio.HopIn.Friends.Users;
import com.QuavoVio.HopIn.Jobs;
import com.QuavoVio.HopIn.Profile.SRUserProfile;
import com.QuavoVio.HopIn.Profile.UserProfileLoader;
import com.QuavoVio.HopIn.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The inbox (Messages/SRMessages), one row per conversation.
 */
@RunWith(RobolectricTestRunner.class)
public class SRMessagesTest {

    @Before
    public void newProcess() {
        Jobs.newProcess();
    }

    @After
    public void endProcess() {
        Jobs.endProcess();
    }

    /**
     * Posts the message as user from through the "message"/"send" call, with the recipient's id
     * turned into a string.
     */
    static void send(Users from, Users to, String text) throws Exception {
        from.call("message", "send", new JSONObject().put("user_id", String.valueOf(to.id)).put("message", text));
    }

    @Test
    public void rowsShowLatestMessageAndUnreadCountAndOpenChatOrProfile() throws Exception {
        Users me = Users.app("Anna");
        Users bob = Users.other("Bob");
        Users carl = Users.other("Carl");
        send(bob, me, "hi");
        send(bob, me, "are you there?");
        send(carl, me, "yo");
        // Anna's reply to Carl is the newest message of all, so Carl's conversation is expected at
        // row 0 and Bob's at row 1.
        send(me, carl, "hey");

        SRMessages inbox = Robolectric.buildActivity(SRMessages.class).setup().get();
        Jobs.waitFor(() -> inbox.adapter != null);
        ListView list = inbox.getMessagesListView();
        View carlRow = inbox.adapter.getView(0, null, list);
        View bobRow = inbox.adapter.getView(1, null, list);
        assertEquals("hey", ((TextView) carlRow.findViewById(R.id.message_text)).getText().toString());
        assertEquals("Bob", ((TextView) bobRow.findViewById(R.id.message_username)).getText().toString());
        // Bob sent two messages that Anna has not answered, so his row shows 2.
        assertEquals("2", ((TextView) bobRow.findViewById(R.id.message_numofmessages)).getText().toString());

        // getNextStartedActivity hands back started intents one at a time, so the chat intent here
        // and the profile intent below are read in tap order.
        list.performItemClick(bobRow, 1, 1);
        Intent chat = shadowOf(inbox).getNextStartedActivity();
        assertEquals(SRMessagesChat.class.getName(), chat.getComponent().getClassName());
        assertEquals(bob.id, chat.getIntExtra("UserId", -1));

        carlRow.findViewById(R.id.user_photo).performClick();
        Intent profile = shadowOf(inbox).getNextStartedActivity();
        assertEquals(SRUserProfile.class.getName(), profile.getComponent().getClassName());
        // The profile screen receives the shown user's id under the extra named MyProfile.
        assertEquals(carl.id, profile.getIntExtra("MyProfile", -1));
    }

    @Test
    public void newMessageMovesItsConversationToTheTop() throws Exception {
        Users me = Users.app("Anna");
        Users bob = Users.other("Bob");
        send(bob, me, "hi");
        send(Users.other("Carl"), me, "yo");
        Jobs.deliverPushes();
        SRMessages inbox = Robolectric.buildActivity(SRMessages.class).setup().get();
        // The test waits for both rows and the loaded profile before sending again, so any later
        // change comes from the new message and not from the first load.
        Jobs.waitFor(() -> inbox.adapter != null && inbox.messages.size() == 2 && UserProfileLoader.hasUser());

        send(bob, me, "news");
        Jobs.deliverPushes();

        // Bob's row starts below Carl's and reaches index 0 once "news" arrives through
        // deliverPushes, while the list still holds 2 rows and not a third.
        Jobs.waitFor(() -> inbox.messages.get(0).getUserId() == bob.id);
        assertEquals(2, inbox.messages.size());
        View top = inbox.adapter.getView(0, null, inbox.getMessagesListView());
        assertEquals("news", ((TextView) top.findViewById(R.id.message_text)).getText().toString());
        // Bob has now sent "hi" and "news", which gives the count of 2.
        assertEquals("2", ((TextView) top.findViewById(R.id.message_numofmessages)).getText().toString());
    }
}
