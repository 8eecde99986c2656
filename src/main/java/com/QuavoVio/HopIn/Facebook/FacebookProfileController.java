/*
 * Handles the Facebook button on a profile screen, for either the signed-in user or another user.
 * onFbButtonClick tracks a press event and then picks one outcome. On the own profile it offers to
 * link, hide or show the account. On another profile it either opens a Facebook intent from
 * buildFacebookIntent or shows a dialog explaining why it can't. toggleProfileVisibility hands the
 * change to ToggleFbProfileTask, which reads this controller's activity, profile and listener
 * fields and reports back through the listener, so the activity passed in must implement
 * OnFbProfileTaskCompletedListener.
 */
package com.QuavoVio.HopIn.Facebook;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.QuavoVio.HopIn.Base.SRApplication;
import com.QuavoVio.HopIn.Base.SRBaseActivity;
import com.QuavoVio.HopIn.Dialogs.DialogUtils;
import com.QuavoVio.HopIn.Globals.DateUtils;
import com.QuavoVio.HopIn.Profile.SRUserProfile;
import com.QuavoVio.HopIn.Profile.UserBasicDetails;
import com.QuavoVio.HopIn.Profile.UserProfileLoader;
import com.QuavoVio.HopIn.R;
import com.QuavoVio.HopIn.Settings.UserSettings;
import com.QuavoVio.HopIn.analytics.AnalyticsEvent;
import com.QuavoVio.HopIn.analytics.TrackRequest;

public final class FacebookProfileController {    
	/**
	 * Package-private so ToggleFbProfileTask can reach it; also the context for dialogs, toasts
	 * and analytics here.
	 */
	SRBaseActivity activity;
    UserBasicDetails profile; // user or friend
    
    /**
     * The same object as activity, seen through its listener interface; ToggleFbProfileTask calls
     * it after a successful change.
     */
    protected OnFbProfileTaskCompletedListener listener;
    
    public FacebookProfileController(SRBaseActivity activity, UserBasicDetails user) {
        this.activity = activity;
        profile = user;        

        // The cast fails at construction, not later when a task finishes, if the activity lacks
        // the listener interface; the rethrown exception names the activity.
        try {
            listener = (OnFbProfileTaskCompletedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnFbProfileTaskCompletedListener");
        }
    }
    
    /**
     * The task fixes its target as the opposite of profile.isFacebookShown() when it is created,
     * so it inverts the visibility held at this moment.
     */
    public final void toggleProfileVisibility() {
    	new ToggleFbProfileTask(this).execute();
    }
    
    public final void onFbButtonClick() {
    	activity.getDataManager().track(new TrackRequest(AnalyticsEvent.fb_pressed));

        // The first branch covers the signed-in user's own profile; the other three cover someone
        // else's profile.
        if (SRUserProfile.isMyProfile(profile.getUserId())) {
            if (!profile.hasFacebookId()) { // no FB account
            	DialogUtils.showYesNoDialog(activity, 
            								R.string.dlg_fb_link_account_title, 
            								R.string.dlg_fb_link_account_msg, 
            								R.string.common_tell_me_more, 
            								R.string.common_cancel, 
            								true, 
            								"no_fb_account");
            	
            	activity.getDataManager().track(new TrackRequest(AnalyticsEvent.fb_no_acc_dlg));
            	
            } else if (profile.isFacebookShown()) {       // FB account, profile visible
            	// Hiding is offered only when DateUtils.isOverADayAgo accepts
            	// UserSettings.hideFbProfile. Otherwise a toast names the time one day after that
            	// setting, and no dialog opens.
            	boolean isValid = false;
            	
            	if (DateUtils.isOverADayAgo(UserSettings.hideFbProfile)) {
            		isValid = true;
            	} else {
            		Toast.makeText(activity, 
            					   activity.getString(R.string.fb_link_hide_time_error) + " " + DateUtils.formatRelativeLong(DateUtils.addOneDay(UserSettings.hideFbProfile)), 
            					   Toast.LENGTH_LONG)
            			.show();
            	}
            	
            	if (isValid) {
	            	DialogUtils.showYesNoDialog(activity, 
											    R.string.dlg_fb_link_hide_title, 
											    R.string.dlg_fb_link_hide_msg, 
											    R.string.common_hide, 
											    R.string.common_cancel, 
											    true, 
											    "show_fb_account");
            	}
            } else {                        // FB account, profile hidden
            	DialogUtils.showYesNoDialog(activity, 
										    R.string.dlg_fb_link_show_title, 
										    R.string.dlg_fb_link_show_msg, 
										    R.string.common_show, 
										    R.string.common_cancel, 
										    true, 
										    "show_fb_account");
            }            
        } else if (UserProfileLoader.hasFullAccess()) {
        	activity.getDataManager().track(new TrackRequest(AnalyticsEvent.fb_view));
            
        	Intent fbintent = buildFacebookIntent();

            if (fbintent != null) { // if there is FB account
                activity.startActivity(fbintent);
            }
        } else if (UserProfileLoader.getUser().hasFacebookId()) {
            DialogUtils.showMessageDialog(activity, 
            							  R.string.dlg_fb_link_not_visible_title, 
            							  R.string.dlg_fb_link_not_visible_msg, 
            							  true, 
            							  "");
            
            activity.getDataManager().track(new TrackRequest(AnalyticsEvent.fb_hidden_dlg));
        } else {
        	DialogUtils.showYesNoDialog(activity, 
					  				    R.string.dlg_fb_link_account_title, 
					  				    R.string.dlg_no_fb_link_account_msg, 
					  				    R.string.common_tell_me_more, 
					  				    R.string.common_ok, 
					  				    true, 
					  				    "no_fb_account");
        	
        	activity.getDataManager().track(new TrackRequest(AnalyticsEvent.fb_no_acc_dlg));
        }
    }
    
    
    private Intent buildFacebookIntent() {
        Intent fbIntent = null;
        
        if (profile.hasFacebookId()) {
            String facebookUrl = "fb://facewebmodal/f?href=" + facebookBaseUrl + profile.getFacebookId();
            String facebookUrl2 = "fb://profile/" + profile.getFacebookId();

            try {
                int versionCode = activity.getPackageManager().getPackageInfo("com.facebook.katana", 0).versionCode;

                if (versionCode >= 3002850
                		&& (profile.getUserId() > 41880
                		|| profile.getUserId() >= 1000
                		&& profile.getUserId() < 40000)
                		) {
                    fbIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(facebookUrl));
                }
                else {
                    fbIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(facebookUrl2));
                }
            } 
            catch (Exception e) { // Facebook app not available, open the web page
                fbIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(facebookBaseUrl + profile.getFacebookId()));
            }
        }
        
        return fbIntent;
    }
    
    /**
     * Shared by the facewebmodal href and the browser fallback, so both point at the same page for
     * a given id.
     */
    private static String facebookBaseUrl = "https://www.facebook.com/";
    
    /**
     * Starts from SRApplication.instance rather than an activity, so the intent carries
     * FLAG_ACTIVITY_NEW_TASK, which Android requires when starting an activity outside an activity
     * context.
     */
    public static void openTroubleshooting() {
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.support-site.example/troubleshooting/#facebook"));
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SRApplication.instance.startActivity(i);
	}
}
