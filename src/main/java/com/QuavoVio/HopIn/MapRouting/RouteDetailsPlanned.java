/*
 * Extends a route with a fixed date or a weekly recurrence mask, a repeat type, a time, request
 * and suggestion counts and a booked flag, and writes them into a list row's views. The JSON
 * constructor lets the base class parse the shared fields, then picks the kind: a non-empty date
 * makes it Planned, otherwise a non-empty repeat makes it Recurrent. It then turns date and time
 * into local values through DateUtils and, for a recurrent route whose local moment is not today,
 * rotates the seven-character repeat mask by one position. Parceling appends these fields after
 * the base ones.
 */
package com.QuavoVio.HopIn.MapRouting;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import com.QuavoVio.HopIn.Base.SRApplication;
import com.QuavoVio.HopIn.Globals.CurrencyUtils;
import com.QuavoVio.HopIn.Globals.DateUtils;
import com.QuavoVio.HopIn.Globals.GeoUtils;
import com.QuavoVio.HopIn.Globals.GlobalFunctions;
import com.QuavoVio.HopIn.Planned.PlannedRouteViews;
import com.QuavoVio.HopIn.R;
import com.google.android.gms.maps.model.LatLng;

import org.json.JSONException;
import org.json.JSONObject;

public class RouteDetailsPlanned extends RouteDetails {

    /**
     * An empty string means no fixed date; the JSON constructor normalizes missing dates to it,
     * and kind detection relies on it.
     */
    private String      date = "";
    /**
     * Seven characters, one per weekday from index 0, where '_' marks a day without the ride;
     * getRecurrenceLabel and rotateRepeat depend on that length.
     */
    private String      repeat = "";
    private RepeatType  repeatType  = RepeatType.Normal;
    /**
     * The raw repeat_type text is kept next to the enum because only the text is parceled, and
     * repeatType is parsed back from it.
     */
    private String      repeatTypeName = "";
    private String      time = "";
    private int         requestCount = 0;
    private int         suggestCount = 0;
    private boolean     booked = false;
    
    //================================================================================
    //  Constructors
    //================================================================================

    public RouteDetailsPlanned(MatchType type, LatLng start, LatLng end, String startAddress, String endAddress, double price, int paymentMethod,
                               String date, String repeat, RepeatType repeatType, String time, RouteKind kind) {
        // The caller's kind replaces the RealTime default, and repeatTypeName is derived from
        // repeatType so a parcel round trip restores the same enum.
        super(type, start, end, startAddress, endAddress, price, paymentMethod);
        this.date       = date;
        this.repeat     = repeat;
        this.repeatType = repeatType;
        this.repeatTypeName = repeatTypeToString(repeatType);
        this.time       = time;
        this.kind       = kind;
     }

    public RouteDetailsPlanned(JSONObject jObject) throws JSONException {
        super(jObject);

        this.date = jObject.optString("date");
        // Dates that isNotEmptyString rejects become "", the value the later kind and conversion
        // checks test for.
        if (!GlobalFunctions.isNotEmptyString(this.date)) {
            this.date = "";
        }

        this.repeat = jObject.optString("repeat"); // Mon, Tue, Wed, Thu, Fri, Sat, Sun

        // Without a non-null repeat_type the route keeps Normal and an empty name.
        if(!jObject.isNull("repeat_type")) {
            repeatTypeName = jObject.getString("repeat_type");
            repeatType = parseRepeatType(repeatTypeName);
        }

        this.time = jObject.optString("time");

        // A date takes precedence, so a route with both date and repeat is Planned; with neither,
        // kind stays as the base class left it, RealTime, and the case is reported.
        if (GlobalFunctions.isNotEmptyString(this.date)) {
            kind = RouteKind.Planned;
        } else if (GlobalFunctions.isNotEmptyString(this.repeat)) {
            kind = RouteKind.Recurrent;
        } else {
            GlobalFunctions.logAndReport("SR RouteDetailsPlanned", "Static carpooling but both Date and Recurrence is null");
        }

        if (GlobalFunctions.isNotEmptyString(this.date) || GlobalFunctions.isNotEmptyString(this.time)) {

            String local = DateUtils.combineToLocal(this.date, this.time);

            // Example: when the local moment falls on a later day than today, rotateRepeat(true)
            // turns "x______" into "_x_____"; on an earlier day, rotateRepeat(false) turns it into
            // "______x".
            if (this.getKind() == RouteKind.Recurrent && !DateUtils.isToday(local)) {
                if (DateUtils.isBefore(local, DateUtils.getTodayDate())) {
                    this.repeat = this.rotateRepeat(false);
                } else {
                    this.repeat = this.rotateRepeat(true);
                }
            }

            // The date is replaced only when one was given, so a recurrent route keeps ""; the
            // time is always replaced by its local time part.
            if (GlobalFunctions.isNotEmptyString(this.date)) {
                this.date = DateUtils.getDatePart(local);
            }

            this.time = DateUtils.getTimePart(local);
        }

        // The counts default to 0 when absent, and only an is_booked of exactly 1 marks the route
        // booked.
        this.requestCount = jObject.optInt("num_requests");
        this.suggestCount = jObject.optInt("num_suggests");
        this.booked = jObject.optInt("is_booked") == 1;
    }

    /**
     * Reads after the base fields, in the order writeToParcel writes them.
     */
    public RouteDetailsPlanned(Parcel in) {
        super(in);
        date            = in.readString();
        repeat          = in.readString();
        repeatTypeName  = in.readString();
        repeatType      = parseRepeatType(repeatTypeName);
        time            = in.readString();
        requestCount    = in.readInt();
        suggestCount    = in.readInt();
        booked          = in.readByte() == 1;
    }

    //================================================================================
    //  Helpers and Utilities
    //================================================================================

    public static String repeatTypeToString(RepeatType status) {
        String typeString = "";
        // A null status throws NullPointerException at the switch; the default branch only runs
        // for a constant outside the three handled here.
        switch (status) {
            case Normal:
                typeString = "normal";
                break;
            case CommuteGoing:
                typeString = "commute_going";
                break;
            case CommuteReturning:
                typeString = "commute_returning";
                break;
            default:
                typeString = "normal";
                GlobalFunctions.logAndReport("SR RouteDetailsPlanned", "GetPlannedRepeatTypeString error. Status: " + status.toString() + " does not exist");
                break;
        }
        return typeString;
    }

    private static RepeatType parseRepeatType(String repeatTypeString) {
        RepeatType repeatType = RepeatType.Normal;

        // An empty string maps to Normal silently, while unknown text maps to Normal and is
        // reported.
        if(!GlobalFunctions.isNotEmptyString(repeatTypeString)) {
            repeatType = RepeatType.Normal;
        } else if (repeatTypeString.equals("commute_going")) {
            repeatType = RepeatType.CommuteGoing;
        } else if (repeatTypeString.equals("commute_returning")) {
            repeatType = RepeatType.CommuteReturning;
        } else if (repeatTypeString.equals("normal")) {
            repeatType = RepeatType.Normal;
        } else {
            GlobalFunctions.logAndReport("SR RouteDetailsPlanned", "GetPlannedRepeatType error. Repeat type: " + repeatTypeString + " does not exist");
        }

        return repeatType;
    }

    public final void bindViews(PlannedRouteViews views) {

        // Each block null-checks only its leading view; the sibling views it also touches, such as
        // requestCountView or suggestLabel, must be set whenever that leading view is.
        if (views == null) {
            return;
        }

        if (views.startAddressView != null) {
            views.startAddressView.setText(GeoUtils.cleanAddress(getStartAddress()));
        }

        if (views.endAddressView != null) {
            views.endAddressView.setText(GeoUtils.cleanAddress(getEndAddress()));
        }

        if (views.costView != null) {
            // Offers hide the cost; requests show the free-ride text when localCost is exactly 0
            // and the formatted local cost otherwise.
            if (getType() == MatchType.matchOffer) {
                views.costView.setVisibility(View.GONE);
            } else {
                views.costView.setVisibility(View.VISIBLE);
                if(localCost == 0) {
                    views.costView.setText(R.string.free_ride_title);
                } else {
                    views.costView.setText(CurrencyUtils.formatCurrency(localCost));
                }
            }
        }

        if (views.timeView != null) {
            views.timeView.setText(DateUtils.getHourMinute(time));
        }

        if (views.requestBadge != null) {
            // -1 and 0 hide the badge, 1 uses the singular label with a literal 1, and any other
            // count uses the plural label, so 3 requests format the plural string with 3.
            switch (requestCount) {
                case -1:
                case 0: // Nothing
                    views.requestBadge.setVisibility(View.GONE);
                    break;
                case 1: // One request
                    views.requestCountView.setText(String.format(SRApplication.appContext.getString(R.string.plan_match_request_overlay_lbl), 1));
                    views.requestBadge.setVisibility(View.VISIBLE);
                    break;
                default: // Many requests
                    views.requestCountView.setText(String.format(SRApplication.appContext.getString(R.string.plan_match_requests_overlay_lbl), requestCount));
                    views.requestBadge.setVisibility(View.VISIBLE);
                    break;
            }
        }

        if (views.suggestCountView != null) {
            if (suggestCount > 0) {
                views.suggestCountView.setText(Integer.toString(suggestCount));
                views.suggestCountView.setVisibility(View.VISIBLE);
                views.suggestLabel.setVisibility(View.VISIBLE);
            } else {
                views.suggestCountView.setVisibility(View.GONE);
                views.suggestLabel.setVisibility(View.GONE);
            }
        }

        if (views.bookedView != null) {
            // Because it runs after the request and suggestion blocks, a booked Planned route ends
            // with those indicators hidden; moving it before them would let them show again.
            if(booked && kind == RouteKind.Planned) {
                views.bookedView.setVisibility(View.VISIBLE);
                views.requestBadge.setVisibility(View.GONE);
                views.suggestCountView.setVisibility(View.GONE);
                views.suggestLabel.setVisibility(View.GONE);
            } else {
                views.bookedView.setVisibility(View.GONE);
            }
        }
        
        // RealTime routes match neither case, so their date and repeat views are left as they
        // were.
        switch (getKind()) {
            case Recurrent:
                if (views.repeatView != null) {
                    views.repeatView.setText(getRecurrenceLabel() + " " + SRApplication.appContext.getResources().getString(R.string.common_at));
                    views.repeatView.setVisibility(View.VISIBLE);
                    views.dateView.setVisibility(View.GONE);
                }
                break;
            case Planned:
                if (views.dateView != null) {
                    views.dateView.setText(DateUtils.formatDayMonth(date) + " " + SRApplication.appContext.getResources().getString(R.string.common_at));
                    views.dateView.setVisibility(View.VISIBLE);
                    views.repeatView.setVisibility(View.GONE);
                }
                break;
        }        
    }

    private String getRecurrenceLabel() {
        String result = null;

        // Expects a seven-character mask; shorter non-empty masks throw
        // StringIndexOutOfBoundsException, and an all-'_' mask returns null.
        if (!GlobalFunctions.isNotEmptyString(repeat) || repeat.equals("_______")) { return null; }

        if (!repeat.contains("_")) {
            result = SRApplication.appContext.getString(R.string.every_day);
        } else if (!repeat.substring(0, 5).contains("_") && repeat.substring(5).equals("__")) {
            result = SRApplication.appContext.getString(R.string.every_weekday);
        } else {

            for (int i = 0; i < 7; i++) {
                if (repeat.charAt(i) != '_') {
                    if (!GlobalFunctions.isNotEmptyString(result)) {
                        result = SRApplication.appContext.getResources().getStringArray(R.array.week_days_recur)[i];
                    } else {
                        result += ", " + SRApplication.appContext.getResources().getStringArray(R.array.week_days_recur)[i];
                    }
                }
            }
        }

        return result;
    }

    /**
     * Returns a rotated copy and leaves the field unchanged: right moves the last character to the
     * front, left moves the first to the end. The JSON constructor calls it only for Recurrent
     * routes, whose repeat is non-empty; an empty repeat would throw.
     */
    public final String rotateRepeat(boolean right)  {
        String str = this.repeat;
        String result = "";
        if(right) {
            result = str.charAt(str.length()-1) + str.substring(0,str.length()-1);
        } else {
            result = str.substring(1) + str.charAt(0);
        }

        return result;
    }

    //================================================================================
    //  Properties
    //================================================================================

    public final String getDate() {
        return date;
    }

    public final void setDate(String date) {
        this.date = date;
    }

    public final String getRepeat() {
        return repeat;
    }

    public final RepeatType getRepeatType() {
        return repeatType;
    }

    public final String getTime() {
        return time;
    }

    public final boolean isBooked() {
        return booked;
    }

    //================================================================================
    //  Parcelable helpers
    //================================================================================

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base fields go first because the Parcel constructor calls super(in) before reading
        // these.
        super.writeToParcel(dest, flags);

        dest.writeString(date);
        dest.writeString(repeat);
        dest.writeString(repeatTypeName);
        dest.writeString(time);
        dest.writeInt(requestCount);
        dest.writeInt(suggestCount);
        dest.writeByte((byte) (booked ? 1 : 0));
    }

    /**
     * Shadows the base CREATOR so a parcel read as RouteDetailsPlanned is rebuilt through the
     * subclass constructor.
     */
    public static final Parcelable.Creator<RouteDetailsPlanned> CREATOR = new RouteDetailsPlannedCreator();
}
