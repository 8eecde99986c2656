/*
 * Lists conversations and drives the list's multi-select action mode. getView reuses a
 * MessageViewHolder for each row, tags the avatar with its position for one shared click listener,
 * and lets each MessagesDetails fill its row. While the mode is active, the title shows the
 * checked count. The discard item opens a yes/no dialog tagged "delete_conversations" and keeps
 * the mode so finishActionMode can end it later from outside.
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
import android.widget.ListView;
import android.widget.TextView;

import com.QuavoVio.HopIn.Dialogs.DialogUtils;
import com.QuavoVio.HopIn.Messages.MessageViewHolder;
import com.QuavoVio.HopIn.Messages.MessagesDetails;
import com.QuavoVio.HopIn.Messages.SRMessages;
import com.QuavoVio.HopIn.R;

import java.util.ArrayList;

public final class MessagesAdapter extends BaseAdapter implements AbsListView.MultiChoiceModeListener {
    
	final SRMessages activity;
    /**
     * Used as passed in, not copied here; MessageClickListener also reads it by position.
     */
    ArrayList<com.QuavoVio.HopIn.Messages.MessagesDetails> messages;
    private ActionMode actionMode;
    private View rowView;
    /**
     * One listener serves every row; it finds the row from the avatar's tag.
     */
    private View.OnClickListener cListener = new MessageClickListener(this);
    private ListView listView;
    
    public MessagesAdapter(SRMessages activity, ArrayList<com.QuavoVio.HopIn.Messages.MessagesDetails> message_list) {    	
    	this.activity = activity;
        this.messages = message_list;
        // Taken once at construction and used only to read the checked count.
        listView = activity.getMessagesListView();
    }

    @Override
    public final int getCount() {
        return this.messages.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.messages.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Ids are plain positions, so they are not stable when the list changes.
        return position;
    }
    
    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
    	
    	this.rowView = convertView;
        MessageViewHolder holder;
        
        if (this.rowView == null) {
            LayoutInflater inflater = this.activity.getLayoutInflater();
            this.rowView = inflater.inflate(R.layout.messages_row, null);
            holder = new MessageViewHolder((ImageButton) this.rowView.findViewById(R.id.user_photo),
            		       (TextView) this.rowView.findViewById(R.id.message_username),
            		       (TextView) this.rowView.findViewById(R.id.message_text),
            		       (TextView) this.rowView.findViewById(R.id.message_date),
            		       (TextView) this.rowView.findViewById(R.id.message_numofmessages));
            // The listener is attached only when the row is first made; recycled rows keep it.
            holder.avatar.setOnClickListener(this.cListener);
            this.rowView.setTag(holder);
        } else {
            holder = (MessageViewHolder) this.rowView.getTag();
        }
        
        // The tag is reset on every bind, because a recycled row may now show a different
        // position.
        holder.avatar.setTag(position);
        
        this.messages.get(position).bindView(holder);
        
        return this.rowView;
    }

    @Override
	public final void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
        final int checkedCount = this.listView.getCheckedItemCount();
        // With 3 rows checked, the title becomes "3 " followed by the
        // selected_conversations_cab_title string.
        mode.setTitle(checkedCount + " " + this.activity.getResources().getString(R.string.selected_conversations_cab_title));
    }

    @Override
	public final boolean onCreateActionMode(ActionMode mode, Menu menu) {
        MenuInflater inflater = mode.getMenuInflater();
        inflater.inflate(R.menu.multi_choice_actions, menu);
        // Returning true lets the action mode start with the inflated menu.
        return true;
    }

    @Override
	public final boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // false tells the system the menu was not changed.
        return false;
    }

    @Override
	public final boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        boolean result = true;
        
        switch (item.getItemId()) {
            case R.id.menu_discard:
                DialogUtils.showYesNoDialog(this.activity,
                					    	R.string.dlg_title_delete_conversations,
                							R.string.common_are_you_sure,
                							R.string.common_delete,
                							R.string.common_cancel,
                							true,
                							"delete_conversations");                
                // The mode is kept so finishActionMode can close it. Any other item returns false
                // and is left to the system.
                this.actionMode = mode;
                break;
            default:
                result = false;
                break;
        }
        return result;
    }

    @Override
	public final void onDestroyActionMode(ActionMode mode) {
        // Clearing the field stops finishActionMode from finishing a mode that has already ended.
        this.actionMode = null;
    }

    public final void finishActionMode() {
        // Does nothing when no action mode is active.
        if (this.actionMode != null) {
            this.actionMode.finish();
        }
    }
}
