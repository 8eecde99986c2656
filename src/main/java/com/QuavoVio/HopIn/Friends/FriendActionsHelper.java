/*
 * Runs friend actions for one user from a FriendStatusButton and pushes results into the user, the
 * button and the activity, which must implement FriendStatusListener. onFriendButtonClick picks a
 * task by action code, or for a pending request shows an accept/ignore dialog whose buttons return
 * here by tag. The tasks use the static helpers below to call the server, parse the reply and
 * apply it.
 */
package com.QuavoVio.HopIn.Friends;

import android.os.Parcel;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

import com.QuavoVio.HopIn.Dialogs.DialogUtils;
import com.QuavoVio.HopIn.Dialogs.YesNoDialog;
import com.QuavoVio.HopIn.Globals.GlobalFunctions;
import com.QuavoVio.HopIn.Profile.UserBasicDetails;
import com.QuavoVio.HopIn.R;
import com.QuavoVio.HopIn.Views.FriendAction;
import com.QuavoVio.HopIn.Views.FriendStatus;
import com.QuavoVio.HopIn.Views.FriendStatusButton;
import com.QuavoVio.HopIn.net.ServerApi;

import org.json.JSONObject;

public class FriendActionsHelper implements YesNoDialog.DialogButtonSelectedListener {
	private FriendStatusListener listener;
	
	FragmentActivity activity;
	UserBasicDetails user;
	
	FriendStatusButton friendButton;
	
	// used by the friend tasks of this package
	static FriendStatus parseUser(FriendActionsHelper helper, JSONObject jUser) {
		return helper.parseUser(jUser);
	}
	
	static void applyResult(FriendActionsHelper helper, FriendStatus newStatus) {
		helper.applyResult(newStatus);
	}
	
	static FriendStatus sendFriendAction(FriendActionsHelper helper) {
		return helper.parseUser(new ServerApi(helper.activity).addFriend(helper.user.getUserId()));
	}
	
	static FriendStatus undoFriendAction(FriendActionsHelper helper) {
		return helper.parseUser(new ServerApi(helper.activity).deleteFriend(helper.user.getUserId()));
	}
		
	public FriendActionsHelper (FragmentActivity _activity, UserBasicDetails _user) {
		activity = _activity;
		user = _user;
		
		// Fails at construction if the activity lacks FriendStatusListener, since applyResult
		// reports every valid result to it.
		try {
	        listener = (FriendStatusListener) _activity;
	    } catch (ClassCastException e) {
	        throw new ClassCastException(_activity.toString() + " must implement OnFriendTaskCompletedListener");
	    }    
	}
	
	public final void onFriendButtonClick(FriendStatusButton friendButton) {
		// Remembered so the finished task's result can update this button.
		this.friendButton = friendButton;
		
		switch (friendButton.getActionCode()) {
			case FriendAction.UNFRIEND:
				runDefaultAction();
				break;
				
			case FriendAction.CANCEL_REQUEST:
				new CancelFriendRequestTask(this).execute();
				break;
				
			case FriendAction.RESPOND:
				DialogUtils.showYesNoDialog(activity, 
										    R.string.common_actions,
										    R.string.friend_request_dialog_msg, 
										    R.string.friend_accept_dialog_label, 
										    R.string.friend_ignore_dialog_label, 
										    this,
										    "dlg_tag_friend_request");
				break;
				
			case FriendAction.REQUEST:
				new SendFriendRequestTask(this).execute();
				break;
				
			case FriendAction.CANCEL_IGNORE:
				new CancelIgnoreRequestTask(this).execute();
				break;
	
			default:
				GlobalFunctions.logAndReport("SR FriendActionsHelper", "onFriendButtonClick error: action is null from activity: " + activity.getClass().getSimpleName());
				break;
		}
	}
		
	/**
	 * A long click always unfriends, whatever the button's action code.
	 */
	public final void onFriendButtonLongClick(FriendStatusButton friendButton) {
		this.friendButton = friendButton;
		runDefaultAction();
	}
	
	private void runDefaultAction() {
		new UnfriendTask(this).execute();
	}
	
	FriendStatus parseUser(JSONObject jUser) {
		// A null reply gives null, which applyResult treats as unknown; otherwise only the parsed
		// user's friend status is kept.
		return (jUser == null) ? null : new UserBasicDetails(jUser, -1, activity).getFriendStatus();
	}

	public final void updateFriendStatus(FriendStatusButton friendButton, FriendStatus newStatus) {
		this.friendButton = friendButton;
		applyResult(newStatus);
	}
	
	/**
	 * Null means an unknown outcome: the button reverts to the user's stored status and the
	 * listener isn't told. A non-null status goes into the user, onto the button if one is set,
	 * and to the listener; updateFriendStatus with a null button skips only the button.
	 */
	void applyResult(FriendStatus newStatus) {
		if (newStatus == null) { // unknown result
			if (user != null && friendButton != null) {
				friendButton.setStatus(user.getFriendStatus());
			}
		} else { // valid result
            if (user != null) {
                user.setFriendStatus(newStatus);
            }
            
			if(friendButton != null) {
				friendButton.setStatus(newStatus);
			}
			
			listener.onStatusChanged(newStatus);
		}
	}
	
	@Override
	public final void onPositiveButtonSelected(DialogFragment dialogFragment) {
		// Only the friend-request dialog's tag is handled; positive accepts the request, negative
		// ignores it, other tags do nothing.
		if (dialogFragment != null && GlobalFunctions.isNotEmptyString(dialogFragment.getTag())) {
			if (dialogFragment.getTag().equals("dlg_tag_friend_request")) {
				new AcceptFriendTask(this).execute();
			}
		}
	}

	@Override
	public final void onNegativeButtonSelected(DialogFragment dialogFragment) {
		if (dialogFragment != null && GlobalFunctions.isNotEmptyString(dialogFragment.getTag())) {
			if (dialogFragment.getTag().equals("dlg_tag_friend_request")) {
				new IgnoreFriendTask(this).execute();
			}
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
	}

}
