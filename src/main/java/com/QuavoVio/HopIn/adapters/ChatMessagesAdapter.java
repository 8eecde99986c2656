/*
 * Backs a chat ListView with ChatDetails rows and also acts as the list's multi-choice listener
 * for picking messages in a contextual action bar. getView reuses recycled rows through a
 * ChatRowHolder kept in each row's tag, and each ChatDetails binds itself into that holder.
 * Picking the discard action opens a yes/no dialog named "delete_messages" and keeps the action
 * mode, so a later finishActionMode call can close the bar. Every row's other-user photo shares
 * one ProfileClickListener, which opens the profile for userId.
 */
package com.QuavoVio.HopIn.adapters;

import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.QuavoVio.HopIn.Dialogs.DialogUtils;
import com.QuavoVio.HopIn.Messages.ChatDetails;
import com.QuavoVio.HopIn.Messages.SRMessagesChat;
import com.QuavoVio.HopIn.R;

import java.util.ArrayList;

public final class ChatMessagesAdapter extends BaseAdapter implements AbsListView.MultiChoiceModeListener {

    /**
     * Package-visible so ProfileClickListener can start the profile screen from this activity.
     */
    final SRMessagesChat activity;
    private ArrayList<ChatDetails> chats;
    private ListView listView;
    /**
     * Set only when discard is chosen and cleared when the mode is destroyed, so it is non-null
     * only while that bar is still open.
     */
    private ActionMode actionMode;
    /**
     * Overwritten on every getView call; it holds the row most recently bound, not a row per
     * position.
     */
    private View currentView;
    /**
     * Sent as the "MyProfile" extra by ProfileClickListener; -1 only until the constructor assigns
     * the caller's value.
     */
    int userId = -1;

    private View.OnClickListener photoClickListener = new ProfileClickListener(this);

    public ChatMessagesAdapter(SRMessagesChat activity, ArrayList<ChatDetails> chats, int userId) {
        this.activity = activity;
        this.chats = chats;
        this.userId = userId;
        // The list view is read once here and later used for the checked count, so the activity
        // must already have its list view when the adapter is built.
        listView = activity.getListView();
    }

    @Override
    public int getCount() {
        return chats.size();
    }

    @Override
    public Object getItem(int position) {
        return chats.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever chats gains or loses entries
        // before a row.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        this.currentView = convertView;
        com.QuavoVio.HopIn.Messages.ChatRowHolder holder;

        // No recycled row: inflate chat_row, look up its four child views once and store them in
        // the holder tag, so later reuses skip findViewById.
        if (currentView == null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            currentView = inflater.inflate(R.layout.chat_row, null);
            holder = new com.QuavoVio.HopIn.Messages.ChatRowHolder((ImageView) currentView.findViewById(R.id.my_user_photo),
                                                                    (ImageButton) currentView.findViewById(R.id.other_user_photo),
                                                                    (TextView) currentView.findViewById(R.id.message_text),
                                                                    (TextView) currentView.findViewById(R.id.message_date));

            // Attached once per inflated row; the listener ignores which row was clicked, so every
            // photo opens the same profile.
            holder.actionButton.setOnClickListener(photoClickListener);
            currentView.setTag(holder);
        } else {
            holder = (com.QuavoVio.HopIn.Messages.ChatRowHolder) currentView.getTag();
        }

        // Runs for new and recycled rows alike, so a reused row always shows the chat at its new
        // position.
        chats.get(position).bindView(holder);

        return currentView;
    }

    @Override
    public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
        // The title is the live checked count plus a localized label; for example three checked
        // rows give "3 " followed by the selected-messages text.
        mode.setTitle(listView.getCheckedItemCount()
                                + " " + activity. getResources().getString(R.string.selected_messages_cab_title));
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        MenuInflater inflater = mode.getMenuInflater();
        inflater.inflate(R.menu.multi_choice_actions, menu);

        // Returning true lets the action mode start with the inflated multi-choice menu.
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // False tells the framework the menu was not changed on prepare.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
        case R.id.menu_discard:
            // Call to a confirm dialog for messages elimination
            DialogUtils.showYesNoDialog(activity, R.string.dlg_title_delete_conversations,
                    R.string.common_are_you_sure, R.string.common_delete, R.string.common_cancel, true, "delete_messages");
            // Kept so finishActionMode can close the bar after the confirm dialog; other items
            // never store the mode.
            this.actionMode = mode;
            break;
        default:
            // Items other than discard report false so the framework may handle them.
            result = false;
            break;
        }
        return result;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Cleared so finishActionMode does nothing once the bar has gone.
        this.actionMode = null;
    }

    /**
     * Does nothing unless discard was chosen and the mode has not yet been destroyed.
     */
    public void finishActionMode() {
        if(actionMode != null) {
            actionMode.finish();
        }
    }
}
