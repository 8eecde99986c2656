/*
 * Sorts the planned matches of a recurring route into seven weekday buckets and drives a tabbed
 * ViewPager with one page per day. setupViews builds the adapter, pager and tab strip, so calls
 * that select days or touch pages need it to run first. refreshTabs refills the buckets from
 * route.matchState, asks the adapter to update pages whose fragment kind no longer fits the day,
 * refreshes the shown list and recolours the tabs. Only selectedDay and the buckets survive
 * parceling, so after a restore setRoute and setupViews must run before the route is used.
 */
package com.QuavoVio.HopIn.Matching;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.QuavoVio.HopIn.Friends.InviteFragment;
import com.QuavoVio.HopIn.Globals.DateUtils;
import com.QuavoVio.HopIn.Globals.GlobalFunctions;
import com.QuavoVio.HopIn.Profile.UserBasicDetails;
import com.QuavoVio.HopIn.R;
import com.QuavoVio.HopIn.ViewPager.FriendsPagerAdapter;
import com.QuavoVio.HopIn.Views.MatchStatus;
import com.astuetz.PagerSlidingTabStrip;

import java.util.ArrayList;

public class MatchRecurHelper implements Parcelable {
    /**
     * Rebuilds through the Parcel constructor, which leaves route and every view null.
     */
    public static final Creator<MatchRecurHelper> CREATOR = new Creator<MatchRecurHelper>() {
        @Override
        public MatchRecurHelper createFromParcel(Parcel source) {
            return new MatchRecurHelper(source);
        }

        @Override
        public MatchRecurHelper[] newArray(int size) {
            return new MatchRecurHelper[size];
        }
    };
    private SRMapMatchingRoute route;
    private MatchesInfoPerDay[] matchesPerDay;
    /**
     * The shown day, 0..6; selectDay keeps it equal to the pager's current item.
     */
    int selectedDay = 0;
    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private FriendsPagerAdapter pagerAdapter;
    private LinearLayout tabContainer;

    /**
     * Reads in the same order that writeToParcel writes: selectedDay first, then the typed array.
     */
    protected MatchRecurHelper(Parcel in) {
        selectedDay = in.readInt();
        matchesPerDay = in.createTypedArray(MatchesInfoPerDay.CREATOR);
    }

    public MatchRecurHelper(SRMapMatchingRoute r) {
        route = r;

        if (matchesPerDay == null) {
            // Seven buckets, indexed by the value toWeekdayIndex returns. That value must fall in
            // 0..6.
            matchesPerDay = new MatchesInfoPerDay[7];
            for (int i = 0; i < 7; i++) {
                matchesPerDay[i] = new MatchesInfoPerDay();
            }
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(selectedDay);
        dest.writeTypedArray(matchesPerDay, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    private ArrayList<UserBasicDetails> getMatches() {
        return route.matchState.getPlannedMatches();
    }

    public final void setRoute(SRMapMatchingRoute r) {
        route = r;
    }

    /*
         This method provides the fragment corresponding to the given index
         It will be null in case the tab is disabled. (i.e. It has no friends)
     */
    private MatchListFragment getDayFragment(int index) {
        Fragment f = getFragment(index);
        // Any fragment that is not a MatchListFragment, such as an invite page, also gives null.
        return (f == null || !(f instanceof MatchListFragment) ? null : (MatchListFragment) f);
    }

    private Fragment getFragment(int index) {
        return pagerAdapter != null ? pagerAdapter.getFragment(index) : null;
    }

    private boolean isDayEmpty(int i) {
        // The index must be 0..6. A null bucket array counts as empty.
        return matchesPerDay == null || matchesPerDay[i].matches.isEmpty();
    }

    public final void setupViews() {
        // The route's layout must already be set: the pager and tab strip are found by id and used
        // without null checks.
        pagerAdapter = new FriendsPagerAdapter(route.getSupportFragmentManager());

        viewPager = (ViewPager) route.findViewById(R.id.recurrent_list_pager);
        viewPager.setAdapter(pagerAdapter);

        tabStrip = (PagerSlidingTabStrip) route.findViewById(R.id.recurrent_list_indicator);
        tabStrip.setViewPager(viewPager);
        tabStrip.delegatePageListener = new RecurDayPageListener(this);

        // Shows the restored or default day first. An intent carrying a recurDate extra then
        // overrides it with that date's weekday bucket.
        selectDay(selectedDay);

        if (route.isOpenedFromIntent()) {
            String selectedUserDate = route.getIntent().getStringExtra("recurDate");

            if (GlobalFunctions.isNotEmptyString(selectedUserDate)) {
                int selectedDayOfWeek = DateUtils.getDayOfWeek(selectedUserDate);

                selectDay(DateUtils.toWeekdayIndex(selectedDayOfWeek));
            }
        }

        // setTabColor reads tab views from this container by position. Before this line runs,
        // tabContainer is null and recolouring is skipped.
        tabContainer = (LinearLayout) tabStrip.getChildAt(0);
    }

    private void selectDay(int date) {
        selectedDay = date;
        // viewPager must exist, so selectDay only works after setupViews.
        viewPager.setCurrentItem(selectedDay);
    }

    private void setTabColor(final int tabPos, final int colorId) {
        TextView tab = null;
        if (tabContainer != null) {
            // The child at tabPos is assumed to be a TextView.
            tab = (TextView) tabContainer.getChildAt(tabPos);
        }

        if (tab != null) {
            tab.setTextColor(route.getResources().getColor(colorId));
        }
    }

    /* Updates tab indicator
     * Update corresponding friends fragment adapter
     * Disable tab if there are no friends for that day
     */
    public final void refreshTabs() {
        // An IllegalStateException anywhere in the refresh ends it silently, and the tabs stay as
        // far as they got.
        try {
            if (getMatches() == null || pagerAdapter == null) {
                return;
            }

            //Cleanup all friends per day
            if (getMatches() != null) {
                for (int i = 0; i < 7; i++) {
                    matchesPerDay[i].matches.clear();
                }

                // Each match goes into the bucket for the weekday of its route date; a value of 2
                // from toWeekdayIndex puts it in matchesPerDay[2].
                for (int i = 0; i < getMatches().size(); i++) {
                    int dayOfWeek = DateUtils.getDayOfWeek(getMatches().get(i).getRoute().getDate());
                    matchesPerDay[DateUtils.toWeekdayIndex(dayOfWeek)].addMatch(getMatches().get(i));
                }

                // A day that holds any matched entry is cut down to its first matched entry alone.
                // Example: [RequestSent A, Matched B, Matched C] becomes [B]. Days with no matched
                // entry keep all their entries.
                for (int i = 0; i < 7; i++) {
                    for (int j = 0; j < matchesPerDay[i].matches.size(); j++) {
                        UserBasicDetails match = matchesPerDay[i].getMatch(j);
                        if (match.isMatched()) {
                            matchesPerDay[i].matches.clear();
                            matchesPerDay[i].addMatch(match);
                            break;
                        }
                    }
                }
            }

            // A page is updated only when its fragment kind disagrees with the data, that is, an
            // invite page for a non-empty day or a list page for an empty day. Pages not yet
            // created are skipped.
            for (int i = 0; i < 7; i++) {
                Fragment f = getFragment(i);
                if (f == null) {
                    continue;
                }

                if (f instanceof InviteFragment && !isDayEmpty(i)) {
                    pagerAdapter.updateFragment(i, matchesPerDay[i].matches);
                } else if (f instanceof MatchListFragment && isDayEmpty(i)) {
                    pagerAdapter.updateFragment(i, matchesPerDay[i].matches);
                }
            }

            if (!isDayEmpty(selectedDay)) {
                MatchListFragment fragment = getDayFragment(selectedDay);

                if (fragment != null) {
                    fragment.refreshAdapter();
                }
            }

            // Tab colours: an empty day is grey. Otherwise entries are scanned in order, and the
            // first Matched entry gives blue or the first request entry gives red, which stops the
            // scan. If no entry is either, the tab is black.
            MatchStatus status;
            for (int i = 0; i < 7; i++) {
                if (matchesPerDay == null || matchesPerDay.length <= i) {
                    continue;
                }

                ArrayList<UserBasicDetails> day = matchesPerDay[i].matches;

                if (day == null || day.size() <= 0) {
                    setTabColor(i, R.color.sr_grey_faint_disabled_text);
                    continue;
                }

                for (int j = 0; j < day.size(); j++) {
                    status = day.get(j).getMatchStatus();
                    switch (status) {
                        case Matched:
                            setTabColor(i, R.color.sr_blue);
                            break;
                        case RequestReceived:
                        case RequestSent:
                            setTabColor(i, R.color.sr_red);
                            break;
                        default:
                            setTabColor(i, R.color.sr_black_text);
                            continue;
                    }

                    break;
                }
            }
        } catch (IllegalStateException e) {
            return;
        }
    }

    // Returns the index of match in global matchList
    public final int findPositionOf(int dayListPos) {
        // Maps a row of the selected day's list to the index of the same match id in the full
        // planned list. It returns -1 when a list is missing or no id matches. dayListPos must be
        // valid for the selected day.
        if (getMatches() == null || matchesPerDay == null) {
            return -1;
        }

        for (int i = 0; i < getMatches().size(); i++) {
            if (getMatches().get(i).getMatchId() == matchesPerDay[selectedDay].getMatch(dayListPos).getMatchId()) {
                return i;
            }
        }

        return -1;
    }

    // Stores the day and the index in that day's list in the given user
    public final boolean selectMatch(UserBasicDetails user, int matchId) {
        // The day goes into sortOrder and the row into position, which are the fields showMatch
        // reads back. When no bucket holds matchId, it returns false and the user is left
        // unchanged.
        if (getMatches() == null || matchesPerDay == null) {
            return false;
        }

        for (int i = 0; i < 7; i++) {
            for (int j = 0; j < matchesPerDay[i].matches.size(); j++) {
                if (matchesPerDay[i].getMatch(j).getMatchId() == matchId) {
                    user.setPosition(j);
                    user.setSortOrder(i);
                    return true;
                }
            }
        }

        return false;
    }

    public final void showMatch(UserBasicDetails user) {
        if (user == null) {
            return;
        }

        //First navigate to day container
        int dayContainer = user.getSortOrder();
        // Example: if selectMatch stored day 3 and row 1, this shows page 3 and then scrolls that
        // list to row 1.
        selectDay(dayContainer);

        //Now scroll to given position
        MatchListFragment rv = getDayFragment(dayContainer);
        // The scroll is skipped when the page is not yet created or is not a match list.
        if (rv != null) {
            rv.scrollToPosition(user.getPosition());
        }
    }

    public final boolean isCurrentDayAccepted() {
        // The result is true only when the selected day has matches, its list fragment exists and
        // collapseAllCells returns true. Checking it also collapses the cells.
        if (!isDayEmpty(selectedDay)) {
            MatchListFragment f = getDayFragment(selectedDay);

            return f != null && f.collapseAllCells();
        }

        return false;
    }

    public final int countMatches() {
        // Counts bucket entries. After refreshTabs this can be lower than the planned list size,
        // because a matched day keeps only one entry.
        int sum = 0;

        if (matchesPerDay != null) {
            for (int i = 0; i < 7; i++) {
                sum += matchesPerDay[i].matches.size();
            }
        }

        return sum;
    }

    public final void addAllToRoute() {
        // Appends every bucket to the route's planned list without clearing the list first, so
        // entries already there are added again.
        for (int i = 0; i < 7; i++) {
            route.matchState.getPlannedMatches().addAll(matchesPerDay[i].matches);
        }
    }
}
