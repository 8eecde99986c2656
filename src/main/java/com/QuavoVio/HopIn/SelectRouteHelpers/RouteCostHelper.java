/*
 * Carries the cost figures for a route, a chosen cost plus a minimum, maximum and suggested cost,
 * and passes them between components as a Parcelable. Values come from the defaults, from a JSON
 * object or from a parcel; afterwards only setCost and reset change them.
 */
package com.QuavoVio.HopIn.SelectRouteHelpers;

import android.os.Parcel;
import android.os.Parcelable;

import com.QuavoVio.HopIn.Globals.GlobalFunctions;

import org.json.JSONException;
import org.json.JSONObject;

public class RouteCostHelper implements Parcelable
{
    public static final Creator<RouteCostHelper> CREATOR = new RouteCostHelperCreator();
    private double cost;
    private double minCost;
    private double maxCost;

    private double suggestedCost;

    /**
     * Defaults: a range of 0 to 70.0, with -1 marking both the suggested and the chosen cost as
     * not set.
     */
    private void setDefaults()
    {
        minCost = 0;
        maxCost = 70.0;
        suggestedCost = -1;
        cost = -1;
    }

    public RouteCostHelper()
    {
        setDefaults();
    }

    public RouteCostHelper(JSONObject cost) throws JSONException
    {
        // A null object is rejected with a JSONException instead of failing on the first read.
        if (cost == null)
            throw new JSONException("JSONObject for RouteCostHelper info is null");
        // optDouble returns NaN for a missing or non-numeric key, and this constructor applies no
        // defaults, so JSON without suggested_cost leaves suggestedCost as NaN rather than -1.
        minCost = cost.optDouble("min_cost");
        maxCost = cost.optDouble("max_cost");
        suggestedCost = cost.optDouble("suggested_cost");
        this.cost = cost.optDouble("cost");
    }


    public final void reset()
    {
        setDefaults();
    }

    public final boolean hasSuggestedCost()
    {
        // Delegates to GlobalFunctions.isValidDouble, so that method decides whether -1 or NaN
        // counts as no suggestion.
        return GlobalFunctions.isValidDouble(suggestedCost);
    }

    public final double getCost()
    {
        return cost;
    }

    public final void setCost(double cost)
    {
        this.cost = cost;
    }

    public final double getMinCost()
    {
        return minCost;
    }

    public final double getMaxCost()
    {
        return maxCost;
    }

    public final double getSuggestedCost()
    {
        return suggestedCost;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    protected RouteCostHelper(Parcel in)
    {
        // Reads in the same order writeToParcel writes: cost, min, max, suggested. Changing one
        // order without the other swaps values silently.
        cost = in.readDouble();
        minCost = in.readDouble();
        maxCost = in.readDouble();
        suggestedCost = in.readDouble();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeDouble(cost);
        dest.writeDouble(minCost);
        dest.writeDouble(maxCost);
        dest.writeDouble(suggestedCost);
    }
}
