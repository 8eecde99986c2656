/*
 * Holds one user's profile: names, contact details, gender, rating, interests, trusted networks,
 * photos, friends, cars, Facebook data, friend status and payment details. It can be built empty,
 * from form values, or from a server JSON object. The JSON constructor also derives fullName, the
 * smoker text and the displayable detail rows. It keeps at most four photo URLs and four friend
 * photo URLs, and parses every car. toBasicDetails reduces the profile to a UserBasicDetails,
 * taking car fields from the first car. The derived fields are only computed during construction,
 * so the setters do not refresh them.
 */
package com.QuavoVio.HopIn.Profile;

import android.content.Context;

import com.QuavoVio.HopIn.Account.PaymentDetails;
import com.QuavoVio.HopIn.Base.SRApplication;
import com.QuavoVio.HopIn.Globals.DateUtils;
import com.QuavoVio.HopIn.Globals.GlobalFunctions;
import com.QuavoVio.HopIn.Photos.PhotoDetails;
import com.QuavoVio.HopIn.R;
import com.QuavoVio.HopIn.Views.FriendStatus;
import com.QuavoVio.HopIn.Views.FriendStatusButton;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class UserDetails
{
	/**
	 * Used to resolve localized strings such as the smoker yes/no text, and passed on to the car
	 * and friend parsers.
	 */
	private Context context;
	
	private int userId;
	private String firstName, middleName, lastName;
	private String displayName;
	private String fullName;
	private String email;
	private Gender gender;
	private String birthday;
	private String registered;
	private double stars;
	private String phone;
	private String smoker;
	private String occupation;
	private String contactInfo;
	private ArrayList<String> interests;
	private ArrayList<String> detailRows;
	/**
	 * Left null unless the JSON has a non-null trusted_network entry.
	 */
	private ArrayList<TrustedNetwork> trustedNetworks;
	private boolean emailVerified;

	private String photoUrl;
	/**
	 * Fixed at four slots, filled in order from index 0; the unused slots stay null.
	 */
	private String[] photos;
	
	/**
	 * Holds friends' photo URLs rather than names, also in four slots filled from index 0.
	 */
	private String[] friends;
	
	private VehicleDetails[] cars;
	
	private String facebookLink;
	private String facebookId;
	private boolean facebookShow;
	
	private FriendStatus friendStatus;
	
	private PaymentDetails paymentDetails;

	// Constructs an empty profile
	public UserDetails(Context context)
	{
		// PaymentDetails is created here so getBalance and toBasicDetails always have a credit to
		// read, unless setPaymentDetails later stores null.
		this.context = context;
		this.paymentDetails = new PaymentDetails();
		this.photos = new String[4];
		this.friends = new String[4];
		
		// -1 marks an unset id, and stars of -1.0 marks an unset rating. interests, detailRows,
		// trustedNetworks and cars stay null here.
		userId = -1;	
		firstName = "";
		middleName = "";
		lastName = "";
		displayName = "";
		fullName = "";
		email = "";
		gender = Gender.male;
		birthday = "";
		registered = "";
		stars = -1.0;
		phone = "";
		smoker = "";
		occupation = "";
		photoUrl = "";
		facebookLink = "";
		facebookId = "";
		facebookShow = false;
		contactInfo = "";
		emailVerified = false;
		
		friendStatus = FriendStatus.NotFriend;
	}
	
	public UserDetails(
			Context context,
			String firstName,
			String middleName,
			String lastName, 
			String displayName,
			String email,
			Gender gender,
			String birthday,
			String phone,
			String occupation,
			ArrayList<String> interests,
			String photoUrl,
			String facebookLink,
			String facebookId,
			String contactInfo)
	{
		// Starts from the empty profile, then overwrites the fields the form supplies; detailRows
		// is not built on this path.
		this(context);
		
		this.userId = -1;	
		this.firstName = firstName;
		this.middleName = middleName;
		this.lastName = lastName;
		this.displayName = displayName;
		// Must follow the three name assignments above, because buildFullName reads them.
		buildFullName();
		this.email = email;
		this.gender = gender;
		this.birthday = birthday;
		// Unlike the empty constructor, registered and smoker become null rather than "".
		this.registered = null;
		this.stars = -1.0;
		this.phone = phone;
		this.smoker = null;
		this.occupation = occupation;
		this.interests = interests;
		this.photoUrl = photoUrl;
		this.facebookLink = facebookLink;
		this.facebookId = facebookId;
		this.contactInfo = contactInfo;
	}
	
	// Constructs a profile from the JSON data received
	public UserDetails(
			JSONObject jso,
			Context context) 
			throws JSONException
	{
		this(context);
		
		// If there's no profile data at all...
		if (jso == null)
			throw new JSONException("JSONObject for User info is null");
		
		// Parse all the data from the JSON object
		userId = jso.optInt("ID");
		firstName = jso.optString("firstName");
		middleName = jso.optString("middleName");
		lastName = jso.optString("lastName");
		displayName = jso.optString("displayName");
		buildFullName();
		email = jso.optString("email");
		String jGender = jso.optString("gender");
		// An empty gender becomes unknown directly; anything else goes through parseGender, which
		// also logs unrecognised values.
		if (!GlobalFunctions.isNotEmptyString(jGender))
				gender = Gender.unknown;
		else
			gender = parseGender(jGender);
		birthday = jso.optString("birthday");
		registered = jso.optString("registered");
		// A missing rating keeps the -1 sentinel of the empty profile.
		stars = jso.optDouble("stars", -1);
		phone = jso.optString("phone");
		// Missing, or any value that reads as 0, gives the localized no; every other number gives
		// yes.
		if (jso.optInt("smoker") == 0)
			smoker = context.getString(R.string.common_no);
		else
			smoker = context.getString(R.string.common_yes);
		occupation = jso.optString("occupation");
		friendStatus = FriendStatusButton.statusFromString(jso.optString("friendStatus"));
		
		// Interests
		JSONArray jInterests = jso.getJSONArray("interests");
		interests = new ArrayList<String>();
		for (int i = 0; i < jInterests.length(); i++)
			if (!jInterests.isNull(i))
				interests.add((String) jInterests.get(i));

		// Comments
		jso.optString("comments");
		
		// Facebook
		facebookLink = jso.optString("facebook_link");
		facebookId = jso.optString("facebook_id");
		// Shown only for a value greater than 0, so a missing key means hidden.
		facebookShow = jso.optInt("facebook_show") > 0;
		
		// Trusted Networks
		if(!jso.isNull("trusted_network"))
		{
			JSONArray jTn = jso.getJSONArray("trusted_network");
			trustedNetworks = new ArrayList<TrustedNetwork>();
			for (int i = 0; i < jTn.length(); i++)
				if (!jTn.isNull(i))
					trustedNetworks.add(new TrustedNetwork(jTn.getJSONObject(i)));
		}

		// Only exactly 1 counts as verified.
		emailVerified = jso.optInt("isEmailVerified") == 1;
		
		// Details data
		buildDetailRows();
		
		// Get profile photo url
		photoUrl = jso.optString("photo");
		
    	// Get the payment information
    	if (jso.isNull("payment_info") == false)
    		paymentDetails = new PaymentDetails(jso.getJSONObject("payment_info"));
    	
    	// Photos
    	JSONArray jsonPhotos = jso.getJSONArray("photos");
    	// Copies photos in order and stops at the first null entry; isNull is also true past the
    	// array's end. For example, a two-photo array fills slots 0 and 1 and leaves 2 and 3 null,
    	// and extra photos beyond four are ignored.
    	for (int i = 0; i < photos.length; i++)
			if (!jsonPhotos.isNull(i))
				photos[i] = new PhotoDetails(
						jsonPhotos.getJSONObject(i)).getUrl();
			else
				break;
		
    	// Friends
    	JSONArray jsonFriends = jso.getJSONArray("friends");
    	// Same scheme as photos: each friend object is parsed with its index, only its photo URL
    	// is kept, and filling stops at the first gap.
    	for (int i = 0; i < friends.length; i++)
			if (!jsonFriends.isNull(i))
				friends[i] = new UserBasicDetails(
						jsonFriends.getJSONObject(i),
						i,
						context).getPhotoUrl();
			else
				break;
    	
    	// Cars
    	JSONArray jCars = jso.getJSONArray("cars");
    	// Unlike photos and friends, every car is kept, so a null element makes getJSONObject
    	// throw.
    	this.cars = new VehicleDetails[jCars.length()];
    	for (int i = 0; i < jCars.length(); i++)
    		cars[i] = new VehicleDetails(
    				jCars.getJSONObject(i),
    				context);
	}
	
	/**
	 * Matches case-insensitively, so "Female" gives female. Empty input returns unknown silently;
	 * an unrecognised value is logged and reported, then also gives unknown.
	 */
	public static Gender parseGender(
    		String g)
    {
    	Gender gender;
    	
    	if(!GlobalFunctions.isNotEmptyString(g))
    	{
    		return Gender.unknown;
    	}
    	else if (g.equalsIgnoreCase("male"))
    		gender = Gender.male;
    	else if (g.equalsIgnoreCase("female"))
    		gender = Gender.female;
    	else
    	{
    		GlobalFunctions.logAndReport(
    				"UserDetails",
    				"StringToGender: Unknown gender: " +
    				g);
    		gender = Gender.unknown;
    	}
    		
    	return gender;
    }
    
    /**
     * Static, so it reads strings from the application context rather than an instance context.
     * unknown yields "".
     */
    public static String formatGender(
    		Gender gender)
    {
    	String str = "";
    	
    	switch (gender)
    	{
    	case male:
    		str = SRApplication.appContext.getString(R.string.common_male);
    		break;
    	case female:
    		str = SRApplication.appContext.getString(R.string.common_female);
    		break;
    	case unknown:
    		break;
		default:
			GlobalFunctions.logAndReport(
					"UserDetails",
					"GenderToString: Unknown gender: " + 
					gender);
			break;
    	}
    	
    	return str;
    }
   
   private void buildDetailRows()
   {
	   // Joins the network names with ", ", for example two networks A and B give "A, B"; no
	   // networks gives "".
	   String strTn = "";

	   if (trustedNetworks != null)
	   {
		   for (int i  = 0; i < trustedNetworks.size(); i++)
		   {
			   if (i == trustedNetworks.size()-1)
				   strTn += trustedNetworks.get(i).getName();
			   else
				   strTn += trustedNetworks.get(i).getName() + ", ";
		   }
	   }

	   // Appends nine rows in a fixed order: networks, full name, gender, registered date,
	   // birthday, occupation, interests, smoker, Facebook link.
	   detailRows = new ArrayList<String>();
	   detailRows.add(strTn);
	   detailRows.add(fullName);
	   detailRows.add(formatGender(gender));
	   detailRows.add(DateUtils.toDisplayDate(registered));
	   
	   // An empty birthday gives an empty row instead of being passed to the date formatter.
	   if(!GlobalFunctions.isNotEmptyString(birthday))
		   detailRows.add("");
	   else
		   detailRows.add(DateUtils.toDisplayDate(birthday));
	   detailRows.add(occupation);
	   detailRows.add(joinInterests());
	   detailRows.add(smoker);
	   detailRows.add(facebookLink);
   }
   
   /**
    * Joins with ", " and no trailing separator: ["hiking", "music"] gives "hiking, music".
    * interests must be non-null, which the JSON constructor ensures, while the form constructor
    * keeps whatever list it was given.
    */
   public final String joinInterests()
   {
	   String interestStr = "";
	   
	   for (int i  = 0; i < interests.size(); i++)
	   {
		   if (i == interests.size()-1)
			   interestStr += interests.get(i);
		   else
			   interestStr += interests.get(i) + ", ";
	   }
	   
	   return interestStr;
   }
   
   public final UserBasicDetails toBasicDetails()
   {
	   // Without cars, the make, model and car photo are passed as null; with cars, they come from
	   // cars[0] through getPrimaryCar. The balance is read from the payment credit in both cases.
	   return !hasCars() ?
			   // Build the basic details with no car information
			   new UserBasicDetails(
					   this.context,
					   this.userId, 
					   this.displayName, 
					   this.stars,
					   null, // brand
					   null, // model
					   null, // carPhotoUrl
					   this.photoUrl, 
					   this.friendStatus, 
					   this.paymentDetails.getCredit().getBalance(), 
					   this.facebookId, 
					   this.facebookShow) :
				   // Build the basic details
				   new UserBasicDetails(
						   this.context,
						   this.userId, 
						   this.displayName, 
						   this.stars,
						   this.getPrimaryCar().getMake(),
						   this.getPrimaryCar().getModel(),
						   this.getPrimaryCar().getPhoto(),
						   this.photoUrl, 
						   this.friendStatus, 
						   this.paymentDetails.getCredit().getBalance(), 
						   this.facebookId, 
						   this.facebookShow);
   }
   
   private void buildFullName()
   {
	   // For example, "Ana", "maria", "Silva" gives "Ana M. Silva"; an empty middle name gives
	   // "Ana Silva". The middle name is reduced to its upper-cased first letter.
	   fullName = firstName + " ";
	   if(GlobalFunctions.isNotEmptyString(middleName))
		   fullName += middleName.substring(0,1).toUpperCase() + ". ";
	   fullName += lastName;
   }
   
   // *** Getters/Setters ***
   public final boolean hasFacebookId()
   {
	   return GlobalFunctions.isNotEmptyString(facebookId);
   }

   public final int getUserId()
   {
	   return userId;
   }
   
   public final String getFirstName()
   {
	   return firstName;
   }
	
   /**
    * fullName and detailRows are not rebuilt here, nor by the other name, gender and Facebook
    * setters; they keep their values from construction.
    */
   public final void setFirstName(
		   String s)
   {
	   firstName = s;
   }

   public final String getMiddleName()
   {
	   return middleName;
   }
   
   public final String getLastName()
   {
	   return lastName;
   }
	
   public final void setLastName(
		   String s)
   {
	   lastName = s;
   }
   
   public final String getDisplayName()
   {
	   return displayName;
   }

   public final void setDisplayName(
		   String displayName)
   {
	   this.displayName = displayName;
   }
	
   public final String getEmail()
   {
	   return email;
   }

   public final void setEmail(
		   String s)
   {
	   email = s;
   }

   public final Gender getGender()
   {
	   return gender;
   }

   public final void setGender(
		   Gender g)
   {
	   gender = g;
   }

   public final boolean isMale()
   {
	   // unknown counts as not male.
	   return gender == Gender.male;
   }
   
   public final String getBirthday()
   {
	   return birthday;
   }

   public final String getPhone()
   {
	   return phone;
   }

   public final void setPhone(
		   String s)
   {
	   phone = s;
   }

   public final String getSmoker()
   {
	   return smoker;
   }

   public final String getOccupation()
   {
	   return occupation;
   }

   /**
    * Returns the list itself, so changes made by callers show in this object; the same holds for
    * getPhotos, getFriends, getCars and getTrustedNetworks.
    */
   public final ArrayList<String> getInterests()
   {
	   return interests;
   }
   
   public final String getPhotoUrl()
   {
	   return photoUrl;
   }
   
   public final void setPhotoUrl(
		   String s)
   {
	   photoUrl = s;
   }
   
   public final String getFacebookLink()
   {
	   return facebookLink;
   }
   
   public final String getFacebookId()
   {
	   return facebookId;
   }
   
   public final boolean isFacebookShow()
   {
	   return facebookShow;
   }
   
   public final void setFacebookShow(
		   boolean s)
   {
	   this.facebookShow = s;
   }
   
	public final PaymentDetails getPaymentDetails() 
	{
		return paymentDetails;
	}
	
	public final void setPaymentDetails(
			PaymentDetails paymentDetails) 
	{
		this.paymentDetails = paymentDetails;
	}

	public final double getBalance() 
	{
		return paymentDetails.getCredit().getBalance();
	}

	public final void setBalance(
			double value) 
	{
		// Changes the balance inside the current PaymentDetails rather than replacing the object.
		paymentDetails.getCredit().setBalance(value);
	}
	
	public final FriendStatus getFriendStatus()
	{
		return friendStatus;
	}
	
	public final boolean isFriend()
	{
		return friendStatus == FriendStatus.Friend;
	}

	public final String[] getPhotos()
	{
		return photos;
	}

	public final String[] getFriends()
	{
		return friends;
	}
	
	public final boolean hasFriends()
	{
		// Friends are filled in order from index 0, a friend without a photo as ""
		return friends != null && friends.length > 0 && friends[0] != null;
	}
	
	public final boolean hasCars()
	{
		return this.cars != null && this.cars.length > 0;
	}
	
	/**
	 * Null when there are no cars; toBasicDetails checks hasCars before calling this.
	 */
	public final VehicleDetails getPrimaryCar()
	{
		return hasCars() ? cars[0] : null;
	}

	public final VehicleDetails[] getCars()
	{
		return cars;
	}

	public final String getContactInfo() 
	{
		return contactInfo;
	}

	public final void setContactInfo(
			String contactInfo) 
	{
		this.contactInfo = contactInfo;
	}

	public final ArrayList<TrustedNetwork> getTrustedNetworks() 
	{
		return trustedNetworks;
	}

	public final boolean hasTrustedNetworks()
	{
		return (this.trustedNetworks != null &&
				this.trustedNetworks.size() > 0);
	}
	
	public final boolean isEmailVerified()
	{
		return emailVerified;
	}
}
