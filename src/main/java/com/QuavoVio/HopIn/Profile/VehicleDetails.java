/*
 * Holds one car: make, model, colour, plate, fuel type, year, displacement, fuel efficiency, air
 * conditioning and photo. It is built from form values or from a server JSON object. The JSON
 * constructor maps the fuel string to a FuelType and the air-conditioning number to localized
 * yes/no text, then builds nine display rows. Both public constructors go through the private one,
 * so context is set before buildAirConText reads it.
 */
package com.QuavoVio.HopIn.Profile;

import android.content.Context;

import com.QuavoVio.HopIn.Globals.GlobalFunctions;
import com.QuavoVio.HopIn.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class VehicleDetails
{
	private Context context;
	
	/**
	 * -1 marks id, year, displacement and fuel efficiency as unset; airCon defaults to 0, meaning
	 * no.
	 */
	private int id = -1;
	private String make = "";
	private String model = "";
	private String color = "";
	private String licensePlate = "";
	private FuelType fuelType;
	private int year = -1;
	private int displacement = -1;
	private double fuelEfficiency = -1.0;
	private int airCon = 0;
	private String airConText = "";
	private String photo = "";
	/**
	 * Built only by the JSON constructor; it stays null for cars made from form values.
	 */
	private ArrayList<String> detailRows;
	
	private VehicleDetails(
			Context context)
	{
		this.context = context;
	}
	
	public VehicleDetails(
			Context context,
			String make,
			String model,
			String color,
			String licensePlate,
			FuelType fuelType)
	{
		this(context);
		
		this.id = -1;
		this.make = make;
		this.model = model;
		this.color = color;
		this.licensePlate = licensePlate;
		this.fuelType = fuelType;
		// The form has no year, displacement or air con: left unset (-1), they are not sent.
		this.year = -1;
		this.displacement = -1;
		// -1 is non-zero, so buildAirConText sets airConText to the localized yes. fuelEfficiency
		// keeps its -1.0 default.
		this.airCon = -1;
		buildAirConText();
		this.photo = null;
	}
	
	public VehicleDetails(
			JSONObject jo,
			Context context)
			throws JSONException
	{
		this(context);
		
		// If there's no vehicle data at all...
		if (jo == null)
			throw new JSONException("JSONObject for Vehicle info is null");
		
		// Parse all the data from the JSON object
		this.id = jo.optInt("ID");
		this.make = jo.optString("make");
		this.model = jo.optString("model");
		this.color = jo.optString("color");
		this.licensePlate = jo.optString("lp");
		
		// Parse the fuel type
		String fuelString = jo.optString("fuel");
		// Matching is exact and case-sensitive, so "Petrol" is logged as unknown. Both an empty
		// value and an unknown one leave fuelType null.
		if(!GlobalFunctions.isNotEmptyString(fuelString))
		{
			this.fuelType = null;
		}
		else if(fuelString.equals("petrol"))
			this.fuelType = FuelType.petrol;
		else if(fuelString.equals("diesel"))
			this.fuelType = FuelType.diesel;
		else if(fuelString.equals("gas"))
			this.fuelType = FuelType.gas;
		else
		{
			GlobalFunctions.logAndReport(
					"SR VehicleDetails",
					"vStringToFuelType: Unknown fuel type: " +
							fuelString);
			this.fuelType = null; // Unknown fuel type
		}
		
		this.year = jo.optInt("year");
		this.displacement = jo.optInt("displacement");
		// With no default argument, optDouble gives NaN for a missing or non-numeric value, and
		// the efficiency row then reads "NaN".
		this.fuelEfficiency = jo.optDouble("efc");
		this.airCon = jo.optInt("ac");
		buildAirConText();
		
		// Build the details
		this.detailRows = new ArrayList<String>();
		this.detailRows.add(this.make);
		this.detailRows.add(this.model);
		this.detailRows.add(this.color);
		this.detailRows.add(this.licensePlate);
		this.detailRows.add(Integer.toString(this.year));
		this.detailRows.add(Integer.toString(this.displacement));
		
		// Determine the text for the fuel type
		String fuelText = null;
		if (this.fuelType != null)
		{
			switch(this.fuelType)
			{
			case petrol:
				fuelText = context.getString(R.string.fuel_type_petrol);
				break;
			case diesel:
				fuelText = context.getString(R.string.fuel_type_diesel);
				break;
			case gas:
				fuelText = context.getString(R.string.fuel_type_gas);
				break;
			default:
				GlobalFunctions.logAndReport(
						"SR VehicleDetails",
						"vFuelTypeToString: Unknown fuel type: " +
								this.fuelType);
				break;
			}
		}
		this.detailRows.add(fuelText);
		this.detailRows.add(this.airConText);
		// Two decimals in the default locale; for example, 6.456 becomes "6.46", and some locales
		// use a comma as the separator.
		this.detailRows.add(String.format("%.2f", this.fuelEfficiency));
		
		// Get car photo url
		this.photo = jo.optString("photo");
	}
	
	private void buildAirConText()
	{
		// Only 0 means no; any other value, including the -1 from the form constructor, means yes.
		if(this.airCon == 0)
			this.airConText = context.getString(R.string.common_no);
		else
			this.airConText = context.getString(R.string.common_yes);
	}
	
	// *** Getters/Setters ***
	public final int getId()
	{
		return id;
	}
	
	public final String getMake()
	{
		return make;
	}

	public final String getModel()
	{
		return model;
	}
	
	public final String getColor()
	{
		return color;
	}

	public final String getLicensePlate()
	{
		return licensePlate;
	}

	public final FuelType getFuelType()
	{
		return fuelType;
	}

	public final int getYear()
	{
		return year;
	}

	public final int getDisplacement()
	{
		return displacement;
	}

	public final double getFuelEfficiency()
	{
		return fuelEfficiency;
	}

	public final int getAirCon()
	{
		return airCon;
	}

	public final String getPhoto()
	{	
		return photo;
	}
	
	public final void setPhoto(
			String photo)
	{
		this.photo = photo;
	}
}
