/*
 * List screen of the comments on one user, hosted by the profile activity. newInstance puts the
 * user id in the arguments. onCreate restores comments that onSaveInstanceState saved as a JSON
 * string, and onCreateView either shows them or starts a ProfileLoadTask to fetch them.
 * parseComments turns commentsJson into comments, showComments binds them to the list, and tapping
 * a comment opens its sender's profile. onCreate runs before onCreateView, so any restored
 * comments are already parsed when onCreateView checks them.
 */
package com.QuavoVio.HopIn.Profile;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.QuavoVio.HopIn.Comments.UserCommentDetails;
import com.QuavoVio.HopIn.Globals.GlobalFunctions;
import com.QuavoVio.HopIn.R;
import com.QuavoVio.HopIn.adapters.CommentsAdapter;
import com.QuavoVio.HopIn.net.JsonParser;
import com.QuavoVio.HopIn.net.ServerApi;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class UserCommentsFragment extends ListFragment
{
	SRUserProfile profile;
	ServerApi api;

	int userId;
	JSONArray commentsJson;
	UserCommentDetails[] comments;
	
	private CommentsAdapter adapter;
	private ListView listView;
	private TextView emptyView;

	/**
	 * Fetches the signed-in user again, on the calling (worker) thread, so the loader holds the
	 * latest copy of the profile shown.
	 */
	final void loadUserProfile() throws JSONException {
		// Fetches the full record for userId and parses it into the host profile; a null reply
		// leaves the profile unchanged. It relies on api and userId, which onCreateView sets.
		JSONObject json = api.getFullUser(userId);
		if (json != null) {
			JsonParser.parseUserProfile(profile, json, userId);
		}
	}
	
    public static UserCommentsFragment newInstance(
			int userId) 
    {
    	UserCommentsFragment f = new UserCommentsFragment();
    	
    	Bundle bundle = new Bundle();
        // onCreateView reads this key back, so a fragment needs these arguments before its view is
        // created.
        bundle.putInt("UserId", userId);
        f.setArguments(bundle);
        
        return f;
    }
    
    @Override
    public final void onCreate(
			Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        
    	if(savedInstanceState != null)
    	{
    		try 
    		{
    			String jPhotos = savedInstanceState.getString("jComments");
    			// onSaveInstanceState writes an empty string when there were no comments. In that
    			// case nothing is parsed, commentsJson stays null, and onCreateView fetches again.
    			if (!jPhotos.isEmpty())
    			{
    				this.commentsJson = new JSONArray(jPhotos);
    				parseComments();
    			}
    		} 
    		catch (JSONException e) 
    		{
    			// A saved string that fails to parse is reported and dropped, so the comments are
    			// fetched from the server instead.
    			GlobalFunctions.reportException(e);
    			this.commentsJson = null;
    		}
    	}
    }

    @Override
    public final View onCreateView(
    		LayoutInflater inflater, 
    		ViewGroup container, 
    		Bundle savedInstanceState) 
   	{
    	// The host activity must be an SRUserProfile; the cast fails for any other activity.
    	if (profile == null)
    		profile = (SRUserProfile) getActivity();
    	
    	api = new ServerApi(profile);
    	userId = getArguments().getInt("UserId");
    	
    	View view = inflater.inflate(
    			R.layout.vp_user_comments,
    			container,
    			false);
    	
    	this.listView = (ListView) view.findViewById(android.R.id.list);
    	this.emptyView = (TextView) view.findViewById(android.R.id.empty);
        
    	// Loads from the server on first creation or when no comments were restored. Otherwise, the
    	// comments restored in onCreate are shown.
    	if(savedInstanceState == null || this.commentsJson == null)
    		new ProfileLoadTask(this).execute();
    	else
    	{
    		showComments();
    	}
    		
    	// When the host has a sliding panel, the list is registered as its scrollable view.
    	if (profile.getSlidingPanel() != null)
    		profile.getSlidingPanel().setScrollableView(listView);
    	
    	return view;
    }
    
    @Override
    public final void onSaveInstanceState(
    		Bundle outState)
    {
    	super.onSaveInstanceState(outState);
    	
    	// Parsed JSON serialization
    	if(this.commentsJson == null)
    		outState.putString("jComments", "");
    	else
    		outState.putString("jComments", this.commentsJson.toString());
    }
    
    final void parseComments() throws JSONException
    {
    	// Comments
    	if(this.commentsJson != null)
    	{
    		// One entry per JSON element. A non-object element makes getJSONObject throw
    		// JSONException.
    		this.comments = 
    				new UserCommentDetails[this.commentsJson.length()];
    		
	    	for (int i = 0; i < commentsJson.length(); i++)
	    		this.comments[i] = 
	    			new UserCommentDetails(
	    					commentsJson.getJSONObject(i));
    	}
    }
    
    final void showComments()
    {
    	// Null means nothing was loaded or restored, and length zero means the user has no
    	// comments; both cases show the empty view.
    	if (this.comments == null || this.comments.length == 0)
    		this.emptyView.setVisibility(View.VISIBLE);
    	else
    	{
    		this.emptyView.setVisibility(View.GONE);
    	
    		// The adapter is created and attached once; later calls only ask it to refresh.
    		if(this.adapter == null)
	    	{
		    	this.adapter = new CommentsAdapter(
		    			this.profile,
		    			this.comments);
		    	setListAdapter(adapter);
	    	}
	    	else
	    		this.adapter.notifyDataSetChanged();
    	}
    }
    
    @Override
    public final void onListItemClick(
    		ListView l, 
    		View v, 
    		int position, 
    		long id)
    {
    	super.onListItemClick(l, v, position, id);
    	
    	// Opens another profile screen, passing the sender's user id under the MyProfile extra.
    	// The clicked position is used directly as an index into comments.
    	Intent inte = new Intent(
    			this.profile, 
    			SRUserProfile.class);

        inte.putExtra(
        		"MyProfile", 
        		this.comments[position].getSenderUserId());
        
        profile.startActivity(inte);
    }
}
