/*
 * Hosts three buttons, for a Facebook invite, a Facebook share and a general share, and wires each
 * to its click listener. onCreate makes the CallbackManager and ShareDialog, and onCreateView
 * inflates the layout and attaches the listeners. onActivityCreated stores the host activity in a
 * package-visible field that the listeners and callbacks read for toasts, context and analytics
 * names. Results from Facebook dialogs come back through onActivityResult, which forwards them to
 * the CallbackManager so the registered callbacks run.
 */
package com.QuavoVio.HopIn.Friends;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.QuavoVio.HopIn.Base.SRApplication;
import com.QuavoVio.HopIn.R;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.widget.AppInviteDialog;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.appinvite.AppInviteInvitation;

public final class InviteFragment extends Fragment {
    
    private View rootView;
    private Button facebookInviteButton;
    private Button facebookShareButton;
    private Button shareGeneralButton;
    
    /**
     * Created afresh by FacebookInviteClickListener on each invite click and read by
     * AppInviteLinkCallback; it is null until the first click.
     */
    AppInviteDialog appInviteDialog;
    
    CallbackManager callbackManager;
    FacebookCallback<AppInviteDialog.Result> appInviteCallback;
    ShareDialog shareDialog;
    
    /**
     * Set in onActivityCreated. Listeners and callbacks dereference it, so it must be assigned
     * before they run.
     */
    FragmentActivity activity;
    
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this);
    }
    
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.friends_invite, container, false);
        
        facebookInviteButton = (Button) rootView.findViewById(R.id.facebook_invite_btn);
        facebookShareButton = (Button) rootView.findViewById(R.id.facebook_share_btn);
        shareGeneralButton = (Button) rootView.findViewById(R.id.share_general_btn);
        
        facebookInviteButton.setOnClickListener(new FacebookInviteClickListener(this));
        facebookShareButton.setOnClickListener(new FacebookShareClickListener(this));
        shareGeneralButton.setOnClickListener(new GeneralShareClickListener(this));
        
        return rootView;
    }
    
    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
    }
    
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Facebook dialog results reach the callbacks registered with callbackManager only through
        // this call.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 10000:
                    @SuppressWarnings("unused") String[] ids = AppInviteInvitation.getInvitationIds(resultCode,
                            data);
                    break;
            }
        }
    }
    
    /**
     * Runs once when the class loads and calls getString on SRApplication.appContext, so that
     * context must already be set at that point.
     */
    static
    {
        String androidText = SRApplication.appContext.getString(R.string.android) + ": https://play.google.com/store/apps/details?id=" + SRApplication.packageName;
        String iosText = SRApplication.appContext.getString(R.string.ios) + ": https://itunes.apple.com/gr/app/example-app/idYOUR_APP_STORE_ID";
    }
}
