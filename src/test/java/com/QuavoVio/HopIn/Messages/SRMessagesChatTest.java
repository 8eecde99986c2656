/*
 * Tests the one-to-one chat screen, SRMessagesChat, with Users.app as the app's own account and
 * Users.other as the sender. Messages are sent through SRMessagesTest.send and checked on both
 * sides through the message and user server calls. Most tests open the chat as the inbox does,
 * through openFromInbox, which returns only once the expected number of items has loaded. The
 * remaining tests check the read count after leaving the chat, deletion through the list's
 * selection bar, notification versus in-chat append for arriving pushes, and a cold start from a
 * notification intent.
 */
package com.QuavoVio.HopIn.Messages;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.ActionMode;
import android.widget.AbsListView;
import android.widget.EditText;

import com.QuavoVio.HopIn.Friends.Users;
import com.QuavoVio.HopIn.Jobs;
import com.QuavoVio.HopIn.Profile.UserProfileLoader;
import com.QuavoVio.HopIn.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.util.ReflectionHelpers;

/**
 * The chat with one user (Messages/SRMessagesChat): load, send, mark read, delete, and a new
 * message arriving.
 */
@RunWith(RobolectricTestRunner.class)
public class SRMessagesChatTest {

    @Before
    public void newProcess() {
        Jobs.newProcess();
    }

    @After
    public void endProcess() {
        Jobs.endProcess();
    }

    /** The chat with other as the inbox opens it (its row clicked, once the user is loaded). */
    private static ActivityController<SRMessagesChat> openFromInbox(int rows) throws Exception {
        // The inbox row is clicked only after both the adapter and the loaded user exist; the
        // click starts the chat, whose intent builds it.
        SRMessages inbox = Robolectric.buildActivity(SRMessages.class).setup().get();
        Jobs.waitFor(() -> inbox.adapter != null && UserProfileLoader.hasUser());
        inbox.getMessagesListView().performItemClick(null, 0, 0);
        Intent open = shadowOf(inbox).getNextStartedActivity();
        ActivityController<SRMessagesChat> chat = Robolectric.buildActivity(SRMessagesChat.class, open).setup();
        // The rows argument is the number of items the chat must show before it is returned.
        Jobs.waitFor(() -> chat.get().chatItems.size() == rows);
        return chat;
    }

    private static JSONArray thread(Users of, Users with) throws Exception {
        // Returns the thread as the user of sees it with the other user; the id is sent as a
        // string.
        return of.call("message", "getMessages", new JSONObject().put("user_id", String.valueOf(with.id)))
                .getJSONArray("list");
    }

    @Test
    public void loadsSendsAndMarksReadOnBack() throws Exception {
        Users me = Users.app("Anna");
        Users bob = Users.other("Bob");
        SRMessagesTest.send(bob, me, "hi");
        ActivityController<SRMessagesChat> controller = openFromInbox(1);
        SRMessagesChat chat = controller.get();

        ((EditText) chat.findViewById(R.id.write_msg_View)).setText("hello Bob");
        chat.findViewById(R.id.send_msg).performClick();
        // The sent item counts as stored once its message id is no longer -1.
        Jobs.waitFor(() -> chat.chatItems.size() == 2 && chat.chatItems.get(1).getMessageId() != -1);
        assertEquals("hello Bob", thread(bob, me).getJSONObject(1).getString("message"));

        // The other user's message is still unread until the chat is left; onBackPressed marks it
        // read, and the count falls to 0.
        assertEquals(1, me.call("user", "getStatus", null).getInt("messages"));
        chat.onBackPressed();
        Jobs.waitFor(() -> me.call("user", "getStatus", null).getInt("messages") == 0);
    }

    /** Discards the checked messages from the selection bar, and confirms. */
    private static void discardChecked(SRMessagesChat chat) {
        // The list's action mode is read through reflection from its mChoiceActionMode field; the
        // adapter itself is the multi-choice listener.
        ActionMode bar = ReflectionHelpers.getField(chat.getListView(), "mChoiceActionMode");
        ((AbsListView.MultiChoiceModeListener) chat.getListView().getAdapter())
                .onActionItemClicked(bar, bar.getMenu().findItem(R.id.menu_discard));
        // The main looper is idled so the confirm dialog's fragment is added before it is looked
        // up by its tag.
        ShadowLooper.idleMainLooper();
        DialogFragment confirm = (DialogFragment) chat.getSupportFragmentManager().findFragmentByTag("delete_messages");
        ((AlertDialog) confirm.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void deletesSelectedMessagesOrTheThreadForMeOnly() throws Exception {
        Users me = Users.app("Anna");
        Users bob = Users.other("Bob");
        SRMessagesTest.send(bob, me, "one");
        SRMessagesTest.send(bob, me, "two");
        SRMessagesChat chat = openFromInbox(2).get();

        chat.getListView().setItemChecked(0, true);
        discardChecked(chat);
        // The local list shrinks at once, while the server deletion is waited for.
        assertEquals(1, chat.chatItems.size());
        Jobs.waitFor(() -> thread(me, bob).length() == 1);
        assertEquals("two", thread(me, bob).getJSONObject(0).getString("message"));

        // Deleting the last message empties the app user's inbox, but the other user's thread
        // keeps both messages.
        chat.getListView().setItemChecked(0, true);
        discardChecked(chat);
        assertEquals(0, chat.chatItems.size());
        Jobs.waitFor(() -> me.call("message", "getList", null).getJSONArray("list").length() == 0);
        assertEquals(2, thread(bob, me).length());
    }

    @Test
    public void newMessageIsNotifiedOrAppendedToTheOpenChat() throws Exception {
        Users me = Users.app("Anna");
        Users bob = Users.other("Bob");
        SRMessagesTest.send(bob, me, "hi");
        Jobs.deliverPushes();
        ShadowNotificationManager notifications = shadowOf((NotificationManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
        // A message that arrives with no chat open raises one notification.
        assertEquals(1, notifications.size());

        SRMessagesChat chat = openFromInbox(1).get();
        SRMessagesTest.send(bob, me, "still there?");
        Jobs.deliverPushes();

        // With the chat open, the next message is appended to it and no notification remains.
        assertEquals(2, chat.chatItems.size());
        assertEquals(0, notifications.size());
    }

    @Test
    public void chatOpenedFromANotificationAtAColdStartLoadsOnce() throws Exception {
        Users me = Users.app("Anna");
        SRMessagesTest.send(Users.other("Bob"), me, "hi");
        Jobs.deliverPushes();
        // The first notification's pending intent gives back the intent it wraps, which opens the
        // chat.
        Intent open = shadowOf(shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0).contentIntent).getSavedIntent();

        SRMessagesChat chat = Robolectric.buildActivity(SRMessagesChat.class, open).setup().get();
        Jobs.waitFor(() -> UserProfileLoader.hasUser() && chat.chatItems.size() == 1);
        // After all background work is done there is still one item, so the cold start did not
        // load the message twice.
        Jobs.finishBackgroundWork();

        assertEquals(1, chat.chatItems.size());
    }
}
