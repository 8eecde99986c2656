/*
 * Keeps one route endpoint in three forms: the address text, a LatLng and a two-element coordinate
 * array. setAddress and setLocation clear the old state, store the new input and call
 * resolveMissing. That method converts between the LatLng and the array locally, and when the text
 * or the position is missing it starts a geocode or reverse geocode through GeoUtils, passing the
 * route object. setCoordinates, setLatLng and setAddressText store values without starting a
 * lookup. The driver flag sets the lookup radius and is written to a parcel together with the
 * address and positions; the route is not.
 */
package com.QuavoVio.HopIn.SelectRouteHelpers;

import android.os.Parcel;
import android.os.Parcelable;

import com.QuavoVio.HopIn.Globals.GeoUtils;
import com.QuavoVio.HopIn.Globals.GlobalFunctions;
import com.QuavoVio.HopIn.Matching.MatchSelectRouteBase;
import com.google.android.gms.maps.model.LatLng;

/**
 * A class for handling both text and coordinate
 * input for selecting origin & dest. address.
 * If input is completed, the class builds
 * automatically all the missing elements (calls therefore the Geocoding & RevGeocod.)
 */
public class addressRepresentation implements Parcelable
{
    public static final Creator<addressRepresentation> CREATOR = new AddressRepresentationCreator();

    private String address;

    private boolean isDriverAddress;

    private LatLng latLng;

    /**
     * {-1,-1} is the starting value, and its length of two is what the parcel constructor reads
     * into.
     */
    private double [] coordinates = {-1,-1};

    private MatchSelectRouteBase route;

    public addressRepresentation(MatchSelectRouteBase route, boolean isDriverAddress)
    {
        super(); this.route = route;
        this.isDriverAddress = isDriverAddress;
    }

    public addressRepresentation(Parcel in)
    {
        /** This is used to complete packed data from a Parcel. */
        address = in.readString();
        // Reads follow the write order of writeToParcel: address, LatLng, coordinate array, driver
        // byte.
        latLng = in.readParcelable(LatLng.class.getClassLoader());
        try
        {
            // readDoubleArray fills the existing two-element array and throws when the parcelled
            // length differs, for example when a cleared instance wrote a null array; coordinates
            // then becomes null.
            in.readDoubleArray(coordinates);
        }
        catch (Exception e)
        {
            coordinates = null;
        }
        // The route is not parcelled, so an instance rebuilt here has a null route until setRoute
        // is called.
        isDriverAddress = (in.readByte() == 1);
    }

    public final void setRoute(MatchSelectRouteBase route)
    {
        this.route = route;
    }


    private void resolveMissing()
    {
        // Runs until all three forms are present or none is; each pass either fills one gap
        // locally and loops, or starts an asynchronous lookup and returns.
        while(!isComplete() && !isEmpty())
        {
            // The status names the first valid form in the order array, LatLng, text; 0 cannot
            // occur inside the loop because a fully empty value ends it.
            int status = 0;
            if (GlobalFunctions.isValidCoordinateArray(coordinates))
                status = 1;
            else if (GlobalFunctions.isValidLatLng(latLng))
                status = 2;
            else if (GlobalFunctions.isNotEmptyString(address))
                status = 3;

            switch (status)
            {
                case 1:
                    // With both positions present, only the text can be missing, so a reverse
                    // geocode is started for it and the method returns without waiting.
                    if (GlobalFunctions.isValidLatLng(latLng))
                    {
                        if (!GlobalFunctions.isNotEmptyString(address))
                            GeoUtils.startReverseGeocode(route, latLng,
                                    getSearchRadius());
                        return;
                    }
                    else
                        latLng = GeoUtils.toLatLng(coordinates);
                    break;
                case 2:
                    // Status 2 is chosen only when the array is invalid, so this pass converts the
                    // LatLng into the array and the next pass takes status 1.
                    if (GlobalFunctions.isValidCoordinateArray(coordinates))
                    {
                        if (!GlobalFunctions.isNotEmptyString(address))
                            GeoUtils.startReverseGeocode(route, latLng,
                                    getSearchRadius());
                        return;
                    }
                    else
                        coordinates = GeoUtils.toDoubleArray(latLng);
                    break;
                case 3:
                    /** Text was entered, find out what's missing. */
                    if (GlobalFunctions.isValidCoordinateArray(coordinates))
                    {
                        if (!GlobalFunctions.isValidLatLng(latLng))
                            latLng = GeoUtils.toLatLng(coordinates);
                        else
                            return;
                    }
                    else if (GlobalFunctions.isValidLatLng(latLng))
                        coordinates = GeoUtils.toDoubleArray(latLng);
                    else
                    {
                        // Only the text is present here, so a forward geocode is started and the
                        // method returns with both coordinate forms still empty.
                        GeoUtils.startGeocode(route, address, getSearchRadius());
                        return;
                    }
                    break;
            }
        }
    }

    public final boolean isComplete()
    {
        // All three forms must be valid; for example, a LatLng and array without text is not
        // complete, so resolveMissing still starts a reverse geocode.
        return (GlobalFunctions.isValidCoordinateArray(coordinates) && GlobalFunctions.isValidLatLng(latLng) && GlobalFunctions.isNotEmptyString(address));
    }

    private boolean isEmpty()
    {
        return (!GlobalFunctions.isValidCoordinateArray(coordinates) && !GlobalFunctions.isValidLatLng(latLng) && !GlobalFunctions.isNotEmptyString(address));
    }

    private int getSearchRadius()
    {
        // Driver endpoints are looked up with radius 100 and passenger endpoints with 200; for
        // example, setLocation on a driver address starts its reverse geocode with 100.
        if (isDriverAddress)
            return 100;
        return 200;
    }

    public final boolean isNotEmpty()
    {
        return !isEmpty();
    }

    public final void clear()
    {
        // Clearing leaves coordinates null rather than {-1,-1}, so a cleared instance writes a
        // null array to a parcel.
        coordinates = null;
        latLng = null;
        address = "";
    }

    public final void setAddress(String address)
    {
        // Clearing first drops any earlier position, so a non-empty text is geocoded rather than
        // paired with an old point.
        clear();
        this.address = address;
        resolveMissing();
    }

    public final void setLocation(LatLng latlng)
    {
        clear();
        // For a valid point, setLatLng fills both the LatLng and the array, so resolveMissing has
        // only the text left to find by reverse geocode.
        setLatLng(latlng);
        resolveMissing();
    }

    public final void setCoordinates(double [] coordinates)
    {
        // Unlike setLocation, this keeps the address text and starts no lookup.
        this.coordinates=coordinates;
        latLng = GeoUtils.toLatLng(coordinates);
    }

    public final LatLng getLatLng()
    {
        return latLng;
    }

    public final void setLatLng(LatLng latLng)
    {
        this.latLng=latLng;
        // Keeps the array in step with the LatLng; no lookup is started.
        coordinates = GeoUtils.toDoubleArray(latLng);
    }

    public final String getAddress()
    {
        return address;
    }

    public final void setAddressText(String address)
    {
        this.address=address;
    }


    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, int flags)
    {
        dest.writeString(address);
        dest.writeParcelable(latLng, 0);
        dest.writeDoubleArray(coordinates);
        dest.writeByte((byte) (isDriverAddress ? 1 : 0));
    }
}
