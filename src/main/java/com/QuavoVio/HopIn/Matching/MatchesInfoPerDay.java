/*
 * Holds the users matched on one day as a Parcelable list. writeToParcel and the Parcel
 * constructor each handle one typed list, so they must stay in step.
 */
package com.QuavoVio.HopIn.Matching;

import android.os.Parcel;
import android.os.Parcelable;

import com.QuavoVio.HopIn.Profile.UserBasicDetails;

import java.util.ArrayList;

public class MatchesInfoPerDay implements Parcelable
{

    public static final Creator<MatchesInfoPerDay> CREATOR = new MatchesInfoPerDayCreator();
    public ArrayList<UserBasicDetails> matches;

    /**
     * Default constructor
     */
    public MatchesInfoPerDay()
    {
        // Starts with an empty list so addMatch can append straight away.
        if(matches == null)
        {
            matches = new ArrayList<UserBasicDetails>();
        }
    }

    protected MatchesInfoPerDay(Parcel in)
    {
        // Rebuilds the list with UserBasicDetails.CREATOR, reading what writeTypedList wrote.
        matches = in.createTypedArrayList(UserBasicDetails.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeTypedList(matches);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public final void addMatch(UserBasicDetails match)
    {
        matches.add(match);
    }

    public final UserBasicDetails getMatch(int index)
    {
        // An index outside zero to size minus one throws IndexOutOfBoundsException.
        return matches.get(index);
    }
}
