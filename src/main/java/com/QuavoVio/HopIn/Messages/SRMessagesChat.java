/*
 * Activity showing one conversation with another user. It gets the other user's MessagesDetails
 * from the intent, from saved state or from a LoadMessageDetailsTask, then fills chatItems through
 * LoadChatTask and shows them with ChatMessagesAdapter. The fields chatItems, messageDetails,
 * chatJson, api and the views are package-visible, so the tasks, receivers and SendClickListener
 * in this package read and write them directly. New messages arrive through a registered
 * NewChatMessageReceiver, and sending goes through SendClickListener and SendMessageTask. A
 * confirmed "delete_messages" dialog removes the checked rows.
 */
package com.QuavoVio.HopIn.Messages;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.SparseBooleanArray;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.QuavoVio.HopIn.BadgeCounts;
import com.QuavoVio.HopIn.GCM.GcmRegistration;
import com.QuavoVio.HopIn.Base.UpBaseActivity;
import com.QuavoVio.HopIn.Globals.GlobalFunctions;
import com.QuavoVio.HopIn.Globals.ThrottledClickListener;
import com.QuavoVio.HopIn.Login.LoginFragmentListener;
import com.QuavoVio.HopIn.R;
import com.QuavoVio.HopIn.adapters.ChatMessagesAdapter;
import com.QuavoVio.HopIn.net.ServerApi;

import java.util.ArrayList;

import org.json.JSONArray;

public class SRMessagesChat extends UpBaseActivity implements LoginFragmentListener {

    /**
     * The other user's id from the intent extra "UserId"; -1 means none was given.
     * LoadMessageDetailsTask uses it, and getUserId falls back to it.
     */
    int userId = -1;

    @Override
    protected final void readIntentExtras() {
        // A parcelled MessagesDetails arrives without its context, so the activity is attached to
        // it here before it is used.
        messageDetails = getIntent().getParcelableExtra("ChatMessageDetails");
        if (messageDetails != null)
            messageDetails.setContext(this);

        userId = getIntent().getIntExtra("UserId", -1);
    }

    @Override
    protected final void initViews() {
        inputField = (EditText) findViewById(R.id.write_msg_View);
        sendButton = (ImageButton) findViewById(R.id.send_msg);
        messageList = (ListView) findViewById(android.R.id.list);
    }

    @Override
    protected final void initListeners() {
        sendAction = new SendClickListener(this);
        sendButton.setOnClickListener(sendAction);
    }

    /**
     * Called after a send finishes or is skipped. It resets the throttle and re-enables the button
     * that SendClickListener disabled.
     */
    final void resetSendState() {

        sendAction.reset();

        sendButton.setEnabled(true);
        sendButton.setClickable(true);
    }

    private void fetchMessageDetails() {
        new LoadMessageDetailsTask(this).execute();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        loadLayout(R.layout.activity_srmessages_chat);

        showTitle();

        // api and chatItems are created before restoreState because the load tasks that
        // restoreState may start use both. The receiver listens on "com.QuavoVio.HopIn.Messaging"
        // until onDestroy unregisters it.
        api = new ServerApi(this);
        chatItems = new ArrayList<>();

        newMessageReceiver = new NewChatMessageReceiver(this);
        registerReceiver(newMessageReceiver, new IntentFilter("com.QuavoVio.HopIn.Messaging"));
        restoreState(savedInstanceState);
    }

    /**
     * Prefers the saved list. If the list holds at least one item, the saved MessagesDetails and
     * every ChatDetails get this activity as context, the adapter is built, the scroll position is
     * restored and nothing is loaded. Otherwise, when loggedIn is set, it loads the chat directly
     * if messageDetails is known, or first fetches the details by userId, which then loads the
     * chat.
     */
    private void restoreState(Bundle savedInstanceState) {

        if (savedInstanceState != null) {

            chatItems = savedInstanceState.getParcelableArrayList("Chat");

            if (!chatItems.isEmpty()) {

                messageDetails = savedInstanceState.getParcelable("Message");
                messageDetails.setContext(this);

                for (ChatDetails chatDetails : chatItems)
                    chatDetails.setContext(this);

                if (setupAdapter()) {

                    int pos = savedInstanceState.getInt("ListPosition");
                    messageList.setSelectionFromTop(pos, 0);

                    return;
                }
            }
        }

        if (loggedIn) {

            if (messageDetails != null)
                loadChat();
            else
                fetchMessageDetails();
        }
    }

    /**
     * Does nothing until messageDetails is set; LoadMessageDetailsTask calls it again once the
     * details arrive.
     */
    final void showTitle() {
        if (messageDetails != null)
            setTitle(messageDetails.getDisplayName());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.srmessages_chat, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            // Checks every row in the list; these checked rows are what the delete dialog later
            // acts on.
            case R.id.action_select_all:
                if (chatAdapter != null)
                    for (int i = 0; i < chatAdapter.getCount(); ++i)
                        messageList.setItemChecked(i, true);
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelableArrayList("Chat", chatItems);
        outState.putParcelable("Message", messageDetails);
        outState.putInt("ListPosition", messageList.getFirstVisiblePosition());
        super.onSaveInstanceState(outState);
    }

    final void loadChat() {
        new LoadChatTask(this).execute();
    }

    /**
     * Returns false while chatItems or messageDetails is missing, or when building the adapter
     * throws. The first successful call creates the adapter with the other user's id and switches
     * the list to modal multiple choice, with the adapter as the listener. Later calls only notify
     * the adapter that the data changed.
     */
    final boolean setupAdapter() {

        boolean loaded = false;

        if ((chatItems != null) && (messageDetails != null)) {

            loaded = true;

            if (chatAdapter == null)
                try {

                    int otherUserId = messageDetails.getUserId();
                    messageDetails.getDisplayName();
                    chatAdapter = new ChatMessagesAdapter(this, chatItems, otherUserId);
                    messageList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
                    messageList.setMultiChoiceModeListener(chatAdapter);
                    messageList.setAdapter(chatAdapter);
                } catch (Exception ex) {
                    loaded = false;
                }
            else
                chatAdapter.notifyDataSetChanged();
        }

        return loaded;
    }

    /**
     * Does nothing until setupAdapter has built the adapter.
     */
    final void refreshList() {
        if (chatAdapter != null)
            chatAdapter.notifyDataSetChanged();
    }

    /**
     * Uses the intent's userId if it is set, otherwise the id in messageDetails, and passes that
     * id plus 140 to GcmRegistration.cancelNotification; for example, user 7 gives 147. Nothing is
     * cancelled when neither id is known.
     */
    private void cancelNotification() {

        int userId = -1;

        if (this.userId != -1)
            userId = this.userId;
        else if ((messageDetails != null) && (messageDetails.getUserId() != -1))
            userId = messageDetails.getUserId();

        if (userId != -1) {

            userId += 140;
            GcmRegistration.cancelNotification(this, userId);
        }
    }

    @Override
    protected void onDestroy() {

        if (newMessageReceiver != null)
            GlobalFunctions.unregisterReceiverSafely(this, newMessageReceiver);

        cancelNotification();

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        cancelNotification();
        BadgeCounts.invalidate();
    }

    @Override
    public final void onNextPressed() {
        super.onNextPressed();

        userId = getIntent().getIntExtra("UserId", -1);
        fetchMessageDetails();
    }

    @Override
    public void onBackPressed() {

        if (messageDetails != null)
            SRMessages.fetchConversation(this, messageDetails.getUserId());

        super.onBackPressed();
    }

    public final ListView getListView() {
        return messageList;
    }

    @Override
    public final void onDialogConfirmed(DialogFragment dialog) {
        super.onDialogConfirmed(dialog);

        if ((dialog != null) && dialog.getTag().equals("delete_messages")) {

            SparseBooleanArray selected = messageList.getCheckedItemPositions();
            boolean allSelected = false;

            if (selected.size() == chatItems.size()) {
                allSelected = true;

                for (int i = 0; i < selected.size(); ++i)
                    if (!selected.valueAt(i)) {
                        allSelected = false;
                        break;
                    }

                if (allSelected) {

                    SRMessages.fetchMessages(this, messageDetails.getUserId());

                    // Clear list
                    chatItems.clear();
                }
            }

            if (!allSelected) {

                // Delete selected messages
                for (int i = 0; i < selected.size(); ++i)
                    if (selected.valueAt(i))
                        SRMessages.fetchFriendMessages(this, chatItems.get(selected.keyAt(i)).getMessageId());

                // Removes rows from the highest key down, because the keys are in ascending order.
                // With rows 1 and 3 checked in a list of five, removing row 1 first would shift
                // the old row 3 to index 2, and the wrong item would be dropped.
                for (int i = selected.size() - 1; i >= 0; --i)
                    if (selected.valueAt(i))
                        chatItems.remove(selected.keyAt(i));
            }

            chatAdapter.finishActionMode();
        }
    }

    @Override
    public final void onDialogDismissed(DialogFragment dialog) {
    }

    /**
     * Prefers the id in messageDetails and falls back to the intent's userId, which may be -1.
     */
    public final int getUserId() {
        return (messageDetails != null) ? messageDetails.getUserId() : userId;
    }

    MessagesDetails messageDetails;

    EditText inputField;
    ImageButton sendButton;

    private ThrottledClickListener sendAction;

    private ChatMessagesAdapter chatAdapter;
    private ListView messageList;

    private BroadcastReceiver newMessageReceiver = null;

    /**
     * Raw conversation array that LoadChatTask fills on the background thread and turns into
     * chatItems on the main thread.
     */
    JSONArray chatJson;
    ArrayList<ChatDetails> chatItems;
    ServerApi api;
}
