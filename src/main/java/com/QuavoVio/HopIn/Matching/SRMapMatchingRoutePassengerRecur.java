package com.QuavoVio.HopIn.Matching;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.QuavoVio.HopIn.R;
import com.QuavoVio.HopIn.Dialogs.DialogItem;
import com.QuavoVio.HopIn.Dialogs.DialogItemSelectedListener;
import com.QuavoVio.HopIn.Dialogs.DialogUtils;
import com.QuavoVio.HopIn.Dialogs.SingleChoiceDialog;
import com.QuavoVio.HopIn.Profile.UserBasicDetails;
import com.QuavoVio.HopIn.Settings.SettingsActivity;
import com.QuavoVio.HopIn.Settings.UserSettings;

import java.util.ArrayList;

/**
 * Passenger counterpart of the recurring driver screen, with recurHelper holding the recurrence
 * data.
 */
public class SRMapMatchingRoutePassengerRecur extends SRMapMatchingRoutePassengerStatic
											  implements DialogItemSelectedListener	{
	private MatchRecurHelper recurHelper;
	private boolean plannedMatchesCleared = false;
	
	@Override
	protected void onResume()	{
		//Refill matches cleared on save when the activity was not recreated, before the resume
		//redraws the day tabs from them
		if(plannedMatchesCleared)	{
			plannedMatchesCleared = false;
			recurHelper.addAllToRoute();
		}
		
		super.onResume();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)	{
		//Check if we need to restore saved instance
		if(savedInstanceState != null)	{
			// The helper is re-attached before super.onCreate because overrides here dereference
			// recurHelper.
			recurHelper = savedInstanceState.getParcelable("MatchesInfo");
			recurHelper.setRoute(this);
		}
		else
			recurHelper = new MatchRecurHelper(this);
		
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected final void onRestoreState(Bundle in)	{
		//Restore basic state
		super.onRestoreState(in);
		
		//Restore matches to be displayed on ListView
		recurHelper.addAllToRoute();
	}
	
	@Override
	protected final void setupContent()	{
		//Show the card list with the current list of suggestions
		loadLayout(R.layout.recurrent_list_layout);
		
		//Prepare views to show recurrence data
		recurHelper.setupViews();
		
		//Call base implementation
		initViews();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState)	{
		// Planned matches are cleared before saving. recurHelper is saved after the base state and
		// restores them via addAllToRoute.
		matchState.getPlannedMatches().clear();
		plannedMatchesCleared = true;
		
		//Store the SelectRoute state
		super.onSaveInstanceState(outState);
		
		outState.putParcelable("MatchesInfo", recurHelper);
	}
	
	@Override
	public final void onDialogItemSelected(DialogItem item)	{
		SettingsActivity.saveSuggestFrequency(item.getValue());
		
		DialogUtils.showYesNoDialog(this,
									R.string.suggest_ntf_pref_title,
									R.string.suggest_ntf_pref_msg,
									R.string.suggest_ntf_pref_go_to_settings,
									android.R.string.ok,
									false,
									"go_to_settings");
	}
	
	@Override
	public final void onDialogResult(DialogFragment dialog)	{
		super.onDialogResult(dialog);
		
		if(dialog != null && dialog.getTag().equals("go_to_settings"))
			startActivity(new Intent(this, SettingsActivity.class));
	}
	
	/**
	 * A false argument is ignored once booked. The flag only moves from false to true here.
	 */
	@Override
	protected final void setMatchBooked(boolean isBooked)	{
		//Try to lock matching
		if(matchBooked == false || isBooked)
			matchBooked = isBooked;
	}
	
	@Override
	protected final void loadMatches()	{
		if(isMapReady() == false || routeSelected == true)	{
			// Runs when the list is shown or a route is selected, always as a not-found search.
			matchTask = new PassengerMatchNotFoundTask(this);
			matchTask.execute(new Void[0]);
		}
	}
	
	@Override
	protected final void proceedToMatch()	{
		// Proceeding here reloads matches instead of booking one.
		loadMatches();
	}
	
	@Override
	protected final void persistRecur()	{
		recurHelper.refreshTabs();
	}
	
	@Override
	protected final boolean selectById(int matchId)	{
		boolean matchFound = false;
		
		//Try to find match by ID
		ArrayList<UserBasicDetails>	userList = matchState.getPlannedMatches();
		if(userList != null)	{
			for(int k = 0; k < userList.size(); k++)	{
				int oldId = matchId;
				// Stops at the first match id found. recurHelper decides whether that match fits
				// the current recurrence.
				if(oldId == userList.get(k).getMatchId())	{
					matchFound = true;

					//Keep references to match details
					selectedUser = userList.get(k);
					
					//Check for correct recurrence
					matchFound = recurHelper.selectMatch(selectedUser, oldId);
					
					break;
				}
			}
		}
		
		return matchFound;
	}

	@Override
	public final void handleSelection()	{
		//Check if action needs to be performed
		if(selectedMatchId != -1 && (isDirty() || actionType != 0))	{
			//Check if we need to refresh our state
			if(isDirty())
				setMode(0);
			
			try	{
				//Check if we need to update map info
				if(isMapReady() && viewMode != 0)	{
					// Action 1 selects by marker, with marker info only and no route drawn.
					// Actions 3 and 4 go to handlePendingAction.
					switch(actionType)	{
					case 1:
						//Actually select match by marker represented by Id.
						if(selectById(selectedMatchId))	{
							//Find match's map marker
							int position = selectedUser.getPosition();

							//Set match info on marker
							markers.get(position).setTitle(Integer.toString(position));

							//Set match info on map
							getMatchMap().showMarkerInfo(position);

							//Reset value
							finishAction();
						}
						break;
					case 3:
					case 4:
						handlePendingAction();
						break;
					default:
						break;
					}
				}
				else	{
					//Try to select the match in summary
					if(selectById(selectedMatchId))	{
						//Go to recurrence preview
						recurHelper.showMatch(selectedUser);
						
						//Reset anything to default
						finishAction();
					}
				}
			}
			catch(Exception e)	{}
		}
	}

	@Override
	protected final void showRecurDates()	{
		if(isMapReady())
			//Pass to matchMap
			getMatchMap().setNearbyCount(recurHelper.countMatches());
	}
	
	@Override
	protected final boolean hasRecurrence()	{
		return recurHelper.isCurrentDayAccepted();
	}
	
	@Override
	protected final void selectItem(int position)	{
		//Translate position into real value
		if(isMapReady() == false)
			position = recurHelper.findPositionOf(position);
		else	{
			switch(viewMode)	{
			case 0:
				position = recurHelper.findPositionOf(position);
				break;
			default:
				break;
			}
		}

		//Call base implementation
		super.selectItem(position);
	}

	@Override
	protected final void prepareMatch()	{	
		//Select the match that is matching current date
		UserBasicDetails currentMatch = matchState.getMatchedPlannedUser();	
		if(currentMatch != null)
			selectedUser = currentMatch;
		
		//Show the data
		refreshUi();
		showRecurDates();
		
		//Ask the user for future suggestions
		if(UserSettings.isSuggestionsConfigured() == false)	{
			//Create the options for suggestion frequency
			ArrayList<DialogItem> answers = new ArrayList<DialogItem>();
			// The numbers 2, 1 and 0 are what saveSuggestFrequency receives for each answer.
			answers.add(new DialogItem(getString(R.string.suggest_ntf_setting_dlg_answer1),
									   2));
			answers.add(new DialogItem(getString(R.string.suggest_ntf_setting_dlg_answer2),
									   1));
			answers.add(new DialogItem(getString(R.string.suggest_ntf_setting_dlg_answer3),
									   0));
			
			//Show dialog with options
			try	{
				// show throws IllegalStateException after state is saved. The dialog is then not
				// shown.
				SingleChoiceDialog.newInstance(getString(R.string.suggest_ntf_setting_dlg_msg), answers)
					.show(getFragmentManager(), "ItemPicker");
			}
			catch(IllegalStateException e)	{
				//Prevent crash in case activity no longer exists
			}
		}
	}
}
