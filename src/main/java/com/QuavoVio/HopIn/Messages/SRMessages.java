package com.QuavoVio.HopIn.Messages;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.QuavoVio.HopIn.Base.UpBaseActivity;
import com.QuavoVio.HopIn.Globals.GlobalFunctions;
import com.QuavoVio.HopIn.R;
import com.QuavoVio.HopIn.adapters.MessagesAdapter;
import com.QuavoVio.HopIn.net.ServerApi;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The inbox: one row per conversation, newest first, reloaded on every resume. A new message
 * moves its conversation to the top while the screen is visible.
 */
public class SRMessages extends UpBaseActivity implements AdapterView.OnItemClickListener {

    ServerApi helper;
    JSONArray jsonMessages;
    ArrayList<MessagesDetails> messages = new ArrayList<>();
    MessagesAdapter adapter;

    private ListView messagesList;
    private BroadcastReceiver updateReceiver;

    /**
     * Marks the thread with this user read; the chat calls it when it is left.
     */
    public static void fetchConversation(FragmentActivity activity, int userId) {
        new MarkMessageReadTask(activity, userId).execute();
    }

    /**
     * Deletes the whole thread with this user (message id 0).
     */
    public static void fetchMessages(FragmentActivity activity, int userId) {
        new DeleteMessageTask(activity, 0, userId).execute();
    }

    /**
     * Deletes one message of the open chat.
     */
    public static void fetchFriendMessages(SRMessagesChat chat, int messageId) {
        new DeleteMessageTask(chat, messageId, chat.getUserId()).execute();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        helper = new ServerApi(this);
        updateReceiver = new MessagesUpdateReceiver(this);

        loadLayout(R.layout.activity_srmessages);
        setTitle(getString(R.string.messages_label));
    }

    @Override
    protected void initViews() {
        messagesList = (ListView) findViewById(android.R.id.list);
        messagesList.setEmptyView(findViewById(android.R.id.empty));
    }

    @Override
    protected void initListeners() {
        messagesList.setOnItemClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        GlobalFunctions.registerReceiverForAction(this, updateReceiver, "com.QuavoVio.HopIn.Messaging");
    }

    @Override
    protected void onStop() {
        super.onStop();
        GlobalFunctions.unregisterReceiverSafely(this, updateReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The loading dialog shows only for the first load; later ones refresh the rows quietly.
        new LoadMessagesTask(this, adapter == null).execute();
    }

    final void initFromJson() throws JSONException {
        messages.clear();
        for (int i = 0; i < jsonMessages.length(); ++i) {
            messages.add(new MessagesDetails(jsonMessages.getJSONObject(i), this));
        }
    }

    final void setupAdapter() {
        if (adapter == null) {
            adapter = new MessagesAdapter(this, messages);
            messagesList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
            messagesList.setMultiChoiceModeListener(adapter);
            messagesList.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Refetches the conversation with this user, which then replaces its row at the top. Before the
     * first load the coming list already has it.
     */
    final void updateMessage(int userId) {
        if (adapter == null || userId == -1) {
            return;
        }

        int position = -1;
        for (int i = 0; i < messages.size(); ++i) {
            if (messages.get(i).getUserId() == userId) {
                position = i;
                break;
            }
        }

        new UpdateMessageTask(this, position, userId).execute();
    }

    public final ListView getMessagesListView() {
        return messagesList;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MessagesDetails conversation = messages.get(position);

        Intent chatIntent = new Intent(this, SRMessagesChat.class);
        chatIntent.putExtra("ChatMessageDetails", conversation);
        chatIntent.putExtra("UserId", conversation.getUserId());
        startActivity(chatIntent);
    }

    /**
     * Deletes the checked conversations on the server and removes their rows.
     */
    @Override
    public void onDialogConfirmed(DialogFragment dialog) {
        super.onDialogConfirmed(dialog);

        if ((dialog != null) && "delete_conversations".equals(dialog.getTag()) && adapter != null) {
            SparseBooleanArray checked = messagesList.getCheckedItemPositions();

            // From the last position down, so the positions still to remove stay valid.
            for (int i = checked.size() - 1; i >= 0; --i) {
                int position = checked.keyAt(i);
                if (checked.valueAt(i) && position < messages.size()) {
                    fetchMessages(this, messages.get(position).getUserId());
                    messages.remove(position);
                }
            }

            adapter.finishActionMode();
            adapter.notifyDataSetChanged();
        }
    }
}
