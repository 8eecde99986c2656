/*
 * Holds the summary of one user for display in suggested-user cards and in lists. It is built from
 * constructor arguments, from a server JSON object (optionally with match details such as route,
 * status, payment and locations), or from a Parcel. bindSuggestedUser and bindListItem copy the
 * fields onto view holders, using the Context and PhotoImageLoader set by initialize. Friend and
 * match status are each kept as an enum plus text: the setters keep the pair in step, and
 * parceling writes the text and rebuilds the enum on read. An instance restored from a Parcel has
 * no loader, so initialize must run before either bind method.
 */
package com.QuavoVio.HopIn.Profile;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageButton;

import com.QuavoVio.HopIn.Base.SRApplication;
import com.QuavoVio.HopIn.Globals.CurrencyUtils;
import com.QuavoVio.HopIn.Globals.DateUtils;
import com.QuavoVio.HopIn.Globals.GeoUtils;
import com.QuavoVio.HopIn.Globals.GlobalFunctions;
import com.QuavoVio.HopIn.MapRouting.PaymentMethod;
import com.QuavoVio.HopIn.MapRouting.RouteDetails;
import com.QuavoVio.HopIn.MapRouting.RouteDetailsPlanned;
import com.QuavoVio.HopIn.Matching.SuggestedUser.SuggestedCardHolder;
import com.QuavoVio.HopIn.Matching.SuggestedUser.SuggestedFoldedHolder;
import com.QuavoVio.HopIn.Matching.SuggestedUser.SuggestedUnfoldedHolder;
import com.QuavoVio.HopIn.Photos.PhotoImageLoader;
import com.QuavoVio.HopIn.R;
import com.QuavoVio.HopIn.Settings.UserSettings;
import com.QuavoVio.HopIn.Views.FriendStatus;
import com.QuavoVio.HopIn.Views.FriendStatusButton;
import com.QuavoVio.HopIn.Views.MatchStatus;
import com.QuavoVio.HopIn.Views.MatchStatusButton;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserBasicDetails implements Parcelable
{
  /**
   * The Parcelable contract requires this public static CREATOR so instances can be rebuilt from a
   * Parcel.
   */
  public static final Parcelable.Creator<UserBasicDetails> CREATOR = new UserBasicDetailsCreator();
  /**
   * Null until initialize runs; both bind methods load every image through it.
   */
  protected PhotoImageLoader photoLoader = null;
  /**
   * Used for string and color resources in the bind methods; only initialize sets it.
   */
  private Context context;
  /**
   * Index passed to the JSON constructor, otherwise -1; afterwards only setPosition changes it.
   */
  private int position = -1;
  private int sortOrder = -1;
  /**
   * Read from "ID" only when match details are parsed. optInt yields 0 when that key is absent, so
   * 0 and -1 differ: -1 means match details were never read.
   */
  private int matchId = -1;

  private int userId = -1;
  protected String displayName = "";
  /**
   * -1 until set. From JSON, optDouble gives NaN when "stars" is missing or not numeric, and the
   * bind methods check the value with isValidDouble before showing it.
   */
  private double rating = -1.0D;
  private String occupation = "";
  private String carMake = "";
  private String carModel = "";
  private String carPhoto = "";
  protected String photoUrl = "";
  private boolean trusted = false;

  /**
   * Stays CASH unless match details carry a non-null "cash": 1 keeps CASH, and any other integer
   * (0, 2, ...) selects ELECTRONIC.
   */
  protected int paymentType = PaymentMethod.CASH;

  private String facebookId = "";
  private boolean facebookShow = false;

  private String licensePlate = "";
  /**
   * The friend status text and enum form a pair. The parcel carries only the text, so the enum is
   * rebuilt from it with statusFromString on read.
   */
  private String friendStatusText = "";
  private FriendStatus friendStatus = FriendStatus.NotFriend;
  /**
   * Match status uses the same pairing. Starting at "idle" and Idle means a user without match
   * details has no active match.
   */
  private String matchStatusText = "idle";
  private MatchStatus matchStatus = MatchStatus.Idle;
  /**
   * Only the argument constructor sets it; bindListItem shows it as the price when the route cost
   * cannot be used.
   */
  private double fareEstimate = -1.0D;
  protected RouteDetailsPlanned route = null;
  /**
   * Taken from "extra_before" in JSON.
   */
  private double distanceAway = -1.0D;
  private double sharedDistance = -1.0D;
  /**
   * Both location arrays hold {latitude, longitude} and keep length 2 for the object's whole life.
   * readDoubleArray in the Parcel constructor relies on this, because it fills the existing array
   * and throws if the written length differs.
   */
  private double[] currentLocation = new double[2];
  private double[] endLocation = new double[2];
  protected String startAddress = "";
  protected String endAddress = "";
  private boolean boarded = false;
  /**
   * Filled from the "trust" array; bindSuggestedUser shows only the first entry.
   */
  private ArrayList<TrustedNetwork> trustedNetworks = null;

  /**
   * Every non-Parcel constructor runs this first, so context, photoLoader and an empty
   * trustedNetworks list exist before any field is filled.
   */
  private UserBasicDetails(Context context)
  {
    initialize(context);
    this.trustedNetworks = new ArrayList<>();
  }

  /**
   * Builds a user without route or match data. Fields not passed keep their defaults: occupation
   * empty, matchStatus Idle, matchId -1. With route null, bindListItem takes its fareEstimate
   * branch for the price.
   */
  public UserBasicDetails(Context context, int userId, String displayName, double rating, String carMake, String carModel, String carPhoto, String photoUrl, FriendStatus friendStatus, double fareEstimate, String facebookId, boolean facebookShow)
  {
    this(context);

    this.userId = userId;
    this.displayName = displayName;
    this.rating = rating;
    this.route = null;
    this.distanceAway = -1.0D;
    this.carMake = carMake;
    this.carModel = carModel;
    this.carPhoto = carPhoto;
    this.photoUrl = photoUrl;
    this.friendStatus = friendStatus;
    // The text is derived from the enum so the pair stays consistent when parceled.
    this.friendStatusText = FriendStatusButton.statusToString(friendStatus);

    this.fareEstimate = fareEstimate;
    this.facebookId = facebookId;
    this.facebookShow = facebookShow;
  }

  /**
   * Leaves every match-related field at its default.
   */
  public UserBasicDetails(JSONObject json, int position, Context context)
  {
    this(json, position, context, false);
  }

  public UserBasicDetails(JSONObject json, int position, Context context, boolean withMatchDetails)
  {
    this(context);
    this.position = position;
    // The opt* reads never throw; they fall back to 0, "", NaN or false. Only the "trust" and
    // "friendStatus" reads can throw. A JSONException ends this block, so a "trust" value that is
    // not an array leaves the car, photo, plate and friend fields at their defaults, while the
    // match block below still runs.
    try
    {
      this.userId = json.optInt("user_id");
      this.displayName = json.optString("displayName");
      this.rating = json.optDouble("stars");
      this.facebookId = json.optString("facebook_id");
      this.facebookShow = (json.optInt("facebook_show") > 0);

      this.occupation = json.optString("occupation");
      this.distanceAway = json.optDouble("extra_before");
      this.sharedDistance = json.optDouble("shared_distance");

      this.trusted = (json.optInt("isTrusted") > 0);
      // isNull is true for a missing key or JSON null, and then the list stays empty; null
      // elements inside the array are skipped.
      if (!json.isNull("trust")) {
        this.trustedNetworks.clear();
        JSONArray trustArray = json.getJSONArray("trust");
        for (int i = 0; i < trustArray.length(); i++)
          if (!trustArray.isNull(i)) {
            JSONObject trustJson = trustArray.getJSONObject(i);
            this.trustedNetworks.add(new TrustedNetwork(trustJson));
          }
      }
      this.carMake = json.optString("car_make");
      this.carModel = json.optString("car_model");
      this.carPhoto = json.optString("car_photo");
      this.photoUrl = json.optString("photo");
      this.licensePlate = json.optString("car_lp");

      // Without a non-null "friendStatus", the user keeps NotFriend with empty text.
      if (!json.isNull("friendStatus")) {
        this.friendStatusText = json.getString("friendStatus");
        this.friendStatus = FriendStatusButton.statusFromString(this.friendStatusText);
      }
    } catch (JSONException e) {
      GlobalFunctions.reportException(e);
    }

    // Match fields are read in a separate try, so a failure in the block above does not stop them.
    if (withMatchDetails)
      try
      {
        this.matchId = json.optInt("ID");
        if (!json.isNull("status")) {
          this.matchStatusText = json.getString("status");
          this.matchStatus = MatchStatusButton.statusFromString(this.matchStatusText);
        }

        if (!json.isNull("cash")) {
          // getInt throws for a non-numeric "cash", which skips every later field in this block:
          // route stays null, both locations stay {0, 0}, and the addresses stay empty.
          if (json.getInt("cash") == 1)
            this.paymentType = PaymentMethod.CASH;
          else {
            this.paymentType = PaymentMethod.ELECTRONIC;
          }
        }

        // The route is parsed from this same JSON object.
        this.route = new RouteDetailsPlanned(json);

        // Fall back to the start point when no current position is known
        this.currentLocation[0] = json.optDouble("cur_lat");
        this.currentLocation[1] = json.optDouble("cur_lng");
        // Only the current pair is validated; the start pair replaces it exactly as read.
        if (!GlobalFunctions.isValidCoordinateArray(this.currentLocation))
        {
          this.currentLocation[0] = json.optDouble("start_lat");
          this.currentLocation[1] = json.optDouble("start_lng");
        }

        this.endLocation[0] = json.optDouble("end_lat");
        this.endLocation[1] = json.optDouble("end_lng");
        // optBoolean gives false when "boarded" is missing.
        this.boarded = json.optBoolean("boarded");

        // This value is itself JSON text, so it is parsed a second time. Malformed text throws and
        // leaves both addresses empty.
        if (!json.isNull("google")) {
          JSONObject googleJson = new JSONObject(json.getString("google"));
          this.startAddress = RouteDetails.parseStartAddress(googleJson);
          this.endAddress = RouteDetails.parseEndAddress(googleJson);
        }
      } catch (JSONException e) {
        GlobalFunctions.reportException(e);
      }
  }

  /**
   * Reads fields in exactly the order writeToParcel writes them. Reorder both together or the
   * fields will shift. Context and photoLoader are not restored, and position and
   * sortOrder keep their defaults (-1, -1).
   */
  public UserBasicDetails(Parcel parcel)
  {
    this.matchId = parcel.readInt();

    this.userId = parcel.readInt();
    this.displayName = parcel.readString();
    this.rating = parcel.readDouble();
    this.occupation = parcel.readString();
    this.carMake = parcel.readString();
    this.carModel = parcel.readString();
    this.carPhoto = parcel.readString();
    this.photoUrl = parcel.readString();
    this.licensePlate = parcel.readString();
    this.friendStatusText = parcel.readString();
    // The enum is not stored in the parcel; it is rebuilt from the text just read.
    this.friendStatus = FriendStatusButton.statusFromString(this.friendStatusText);

    this.matchStatusText = parcel.readString();
    this.matchStatus = MatchStatusButton.statusFromString(this.matchStatusText);

    this.fareEstimate = parcel.readDouble();
    // readParcelable returns null when a null route was written.
    this.route = ((RouteDetailsPlanned)parcel.readParcelable(RouteDetailsPlanned.class.getClassLoader()));

    this.distanceAway = parcel.readDouble();
    this.sharedDistance = parcel.readDouble();
    // Fills the existing length-2 arrays in place; a different written length makes
    // readDoubleArray throw.
    parcel.readDoubleArray(this.currentLocation);
    parcel.readDoubleArray(this.endLocation);
    this.startAddress = parcel.readString();
    this.endAddress = parcel.readString();
    // Booleans travel as bytes, and only 1 reads as true.
    this.boarded = (parcel.readByte() == 1);

    this.trusted = (parcel.readByte() == 1);
    // Replaces the list with one read using the TrustedNetwork class loader.
    this.trustedNetworks = parcel.readArrayList(TrustedNetwork.class.getClassLoader());

    this.facebookId = parcel.readString();
    this.facebookShow = (parcel.readByte() == 1);
    this.paymentType = parcel.readInt();
  }

  /**
   * This is also the only way to give a Parcel-restored instance a context and loader. Each call
   * replaces the loader with a new one.
   */
  public final void initialize(Context context) {
    this.context = context;
    this.photoLoader = new PhotoImageLoader(context);
  }

  public final boolean hasFacebookId() {
    return GlobalFunctions.isNotEmptyString(this.facebookId);
  }

  /**
   * Requires both a non-empty id and the show flag, unlike hasFacebookId.
   */
  private boolean isFacebookVisible() {
    return (GlobalFunctions.isNotEmptyString(this.facebookId)) && (this.facebookShow);
  }

  /**
   * Fills the folded and unfolded halves of a suggestion card with the same name, addresses and
   * photo, then each optional section; a null holder is ignored. Date, time, car, price and
   * distance views are set only when their data is present, so otherwise they keep their previous
   * content.
   */
  public final void bindSuggestedUser(SuggestedCardHolder cardHolder) {
    if (cardHolder != null) {
      SuggestedFoldedHolder folded = cardHolder.foldedHolder;
      SuggestedUnfoldedHolder unfolded = cardHolder.unfoldedHolder;

      folded.nameView.setText(this.displayName);
      unfolded.nameView.setText(this.displayName);
      folded.startAddressView.setText(GeoUtils.normalizeAddress(this.startAddress));
      unfolded.startAddressView.setText(GeoUtils.normalizeAddress(this.startAddress));
      folded.endAddressView.setText(GeoUtils.normalizeAddress(this.endAddress));
      unfolded.endAddressView.setText(GeoUtils.normalizeAddress(this.endAddress));

      this.photoLoader.loadProfileImage(this.photoUrl, folded.photoView);
      this.photoLoader.loadProfileImage(this.photoUrl, unfolded.photoView);

      ImageButton facebookButton = unfolded.facebookButton;
      // The button is only fully enabled when the current user shows a Facebook profile as well
      if (UserProfileLoader.hasUser() && UserProfileLoader.getUser().hasFacebookId() && UserProfileLoader.getUser().isFacebookShow())
      {
        // The current user shows a Facebook profile, so the button appears only when this user's
        // profile is visible too.
        if (isFacebookVisible())
          facebookButton.setVisibility(View.VISIBLE);
        else
          facebookButton.setVisibility(View.INVISIBLE);
      }
      else
      {
        // The current user shows no profile: this user's visible profile still gets a button, but
        // with the disabled image.
        if (isFacebookVisible())
        {
          facebookButton.setVisibility(View.VISIBLE);
          facebookButton.setImageResource(R.drawable.fb_profile_btn_disabled);
        }
        else {
          facebookButton.setVisibility(View.INVISIBLE);
        }
      }

      // Date and time both come from the route, so without one these views are not touched.
      if (this.route != null) {
        folded.dateView.setText(DateUtils.formatDayMonth(this.route.getDate()) + " " + SRApplication.instance.getResources().getString(R.string.common_at));

        folded.timeView.setText(DateUtils.getHourMinute(this.route.getTime()));
        unfolded.dateView.setText(DateUtils.formatDayMonth(this.route.getDate()) + " " + SRApplication.instance.getResources().getString(R.string.common_at));

        unfolded.timeView.setText(DateUtils.getHourMinute(this.route.getTime()));
      }

      // The car name needs both make and model. The car photo loads only when its URL is also
      // present, after useCarPlaceholder is called on the shared loader.
      if ((unfolded.carNameView != null) && 
        (hasCarDetails())) {
        unfolded.carNameView.setText(getCarName());
        if (GlobalFunctions.isNotEmptyString(this.carPhoto)) {
          this.photoLoader.useCarPlaceholder();
          this.photoLoader.loadProfileImage(this.carPhoto, unfolded.carPhotoView);
        }
      }

      // Needs a route with a valid cost and both price views; paymentTypeView is then used without
      // its own null check. A cost of exactly 0.0 shows the ride and free titles. Any other cost,
      // for example 12.5 with ELECTRONIC, shows the electronic label and formatCurrency(12.5).
      if ((this.route != null) && (GlobalFunctions.isValidDouble(this.route.getLocalCost())) && (folded.priceView != null) && (unfolded.priceView != null))
      {
        if (this.route.getLocalCost() == 0.0D) {
          folded.paymentTypeView.setText(R.string.ride_title);
          folded.priceView.setText(R.string.free_title);
          unfolded.paymentTypeView.setText(R.string.ride_title);
          unfolded.priceView.setText(R.string.free_title);
        }
        else {
          if (this.paymentType == PaymentMethod.ELECTRONIC) {
            folded.paymentTypeView.setText(R.string.payment_method_electronic);
            unfolded.paymentTypeView.setText(R.string.payment_method_electronic);
          }
          else {
            folded.paymentTypeView.setText(R.string.payment_method_cash);
            unfolded.paymentTypeView.setText(R.string.payment_method_cash);
          }

          folded.priceView.setText(CurrencyUtils.formatCurrency(this.route.getLocalCost()));
          unfolded.priceView.setText(CurrencyUtils.formatCurrency(this.route.getLocalCost()));
        }
      }

      if (GlobalFunctions.isValidDouble(this.distanceAway)) {
        if (unfolded.distanceView != null) {
          // With distanceAway 3.456 this gives " 3.46 " followed by the km label. String.format
          // uses the default locale, so the decimal separator can be a comma. The folded view adds
          // the away label after it.
          unfolded.distanceView.setText(String.format(" %.2f %s", new Object[] { Double.valueOf(this.distanceAway), this.context.getString(R.string.distance_km) }));
        }

        if (folded.distanceView != null) {
          folded.distanceView.setText(String.format(" %.2f %s %s", new Object[] { Double.valueOf(this.distanceAway), this.context.getString(R.string.distance_km), this.context.getString(R.string.away_lbl) }));
        }

      }

      if (unfolded.ratingView != null) {
        // An invalid rating shows the empty-rating text and hides the icon. A valid one is printed
        // with Double.toString, so 4.5 shows as "4.5".
        if (!GlobalFunctions.isValidDouble(this.rating)) {
          unfolded.ratingView.setText(R.string.empty_rating);
          unfolded.ratingIcon.setVisibility(View.GONE);
        } else {
          unfolded.ratingView.setText(Double.toString(this.rating));
        }
      }
      if (unfolded.matchStatusButton != null) {
        unfolded.matchStatusButton.setStatus(this.matchStatus);
      }

      // Idle hides both markers, Matched shows the matched marker, and any other status shows the
      // pending marker.
      if (hasActiveMatch()) {
        if (isMatched()) {
          folded.matchedView.setVisibility(View.VISIBLE);
          folded.pendingView.setVisibility(View.GONE);
          unfolded.matchedView.setVisibility(View.VISIBLE);
          unfolded.pendingView.setVisibility(View.GONE);
        } else {
          folded.matchedView.setVisibility(View.GONE);
          folded.pendingView.setVisibility(View.VISIBLE);
          unfolded.matchedView.setVisibility(View.GONE);
          unfolded.pendingView.setVisibility(View.VISIBLE);
        }
      } else {
        folded.matchedView.setVisibility(View.GONE);
        folded.pendingView.setVisibility(View.GONE);
        unfolded.matchedView.setVisibility(View.GONE);
        unfolded.pendingView.setVisibility(View.GONE);
      }

      // The badge needs both the trusted flag and at least one network. Only the first network's
      // name is shown, and its description is passed to loadImage for the logo.
      if ((this.trusted) && (this.trustedNetworks != null) && (!this.trustedNetworks.isEmpty())) {
        cardHolder.foldedHolder.trustedBadge.setVisibility(View.VISIBLE);
        cardHolder.unfoldedHolder.trustedLayout.setVisibility(View.VISIBLE);
        cardHolder.unfoldedHolder.trustedNameView.setText(this.trustedNetworks.get(0).getName());
        this.photoLoader.loadImage(this.trustedNetworks.get(0).getDescription(), unfolded.trustedLogoView);
      }
      else {
        cardHolder.foldedHolder.trustedBadge.setVisibility(View.GONE);
        cardHolder.unfoldedHolder.trustedLayout.setVisibility(View.INVISIBLE);
      }

      cardHolder.unfoldedHolder.setUserDetails(this);
    }
  }

  /**
   * Fills one list row; a null itemViews is ignored, and each view except photoView is
   * null-checked before use.
   */
  public final void bindListItem(UserListItemViews itemViews) {
    if (itemViews != null) {
      if (itemViews.nameView != null) {
        itemViews.nameView.setText(this.displayName);
      }
      if ((itemViews.carView != null) && 
        (hasCarDetails())) {
        itemViews.carView.setText(getCarName());
      }

      if ((this.route != null) && (GlobalFunctions.isValidDouble(this.route.getLocalCost())) && (itemViews.priceView != null))
      {
        // Outside standard mode, a cost above the current user's balance turns the price red: 20
        // against a balance of 15 does, an equal cost does not. This reads
        // UserProfileLoader.getUser() directly, so a current user is expected to be loaded.
        if ((!UserSettings.isStandardMode()) && (this.route.getLocalCost() > UserProfileLoader.getUser().getBalance())) {
          itemViews.priceView.setTextColor(this.context.getResources().getColor(R.color.sr_red));
        }

        itemViews.priceView.setText(" " + CurrencyUtils.formatCurrency(this.route.getLocalCost()));
      }

      else if ((GlobalFunctions.isValidDouble(this.fareEstimate)) && (itemViews.priceView != null)) {
        // Without a route or a valid route cost, the fare estimate is shown instead if it is
        // valid.
        itemViews.priceView.setText(" " + CurrencyUtils.formatCurrency(this.fareEstimate));
      }

      if ((GlobalFunctions.isValidDouble(this.distanceAway)) && (itemViews.distanceView != null)) {
        itemViews.distanceView.setText(String.format(" %.2f %s", new Object[] { Double.valueOf(this.distanceAway), this.context.getString(R.string.distance_km) }));
      }

      if (itemViews.ratingBar != null) {
        // The bar shows 0 for an invalid rating, otherwise the rating cast to float.
        if (!GlobalFunctions.isValidDouble(this.rating))
          itemViews.ratingBar.setRating(0.0F);
        else {
          itemViews.ratingBar.setRating((float)this.rating);
        }
      }

      // photoView is passed to the loader without a null check.
      this.photoLoader.loadProfileImage(this.photoUrl, itemViews.photoView);
    }
  }

  private boolean hasCarDetails()
  {
    // Both make and model must be non-empty; getCarName and both bind methods depend on this test.
    return (GlobalFunctions.isNotEmptyString(this.carMake)) && (GlobalFunctions.isNotEmptyString(this.carModel));
  }

  public final boolean hasActiveMatch() {
    // Any status other than Idle counts as active, Matched included.
    return this.matchStatus != MatchStatus.Idle;
  }

  public final boolean isMatched() {
    return this.matchStatus == MatchStatus.Matched;
  }

  public final int getPosition() {
    return this.position;
  }

  public final void setPosition(int position) {
    this.position = position;
  }

  public final int getSortOrder() {
    return this.sortOrder;
  }

  public final void setSortOrder(int sortOrder) {
    this.sortOrder = sortOrder;
  }

  public final int getMatchId() {
    return this.matchId;
  }

  public final RouteDetailsPlanned getRoute() {
    return this.route;
  }

  public final int getUserId() {
    return this.userId;
  }

  public final String getDisplayName() {
    return this.displayName;
  }

  public final double getRating() {
    return this.rating;
  }

  public final double getSharedDistance() {
    return this.sharedDistance;
  }

  public final String getCarName() {
    // For make "A" and model "B" this returns "A B"; with either one empty it returns "".
    return hasCarDetails() ? this.carMake + " " + this.carModel : "";
  }

  public final String getPhotoUrl() {
    return this.photoUrl;
  }

  public final String getLicensePlate() {
    return this.licensePlate;
  }

  public final FriendStatus getFriendStatus() {
    return this.friendStatus;
  }

  /**
   * The text is updated with the enum because only the text is written when parceling.
   */
  public final void setFriendStatus(FriendStatus friendStatus) {
    this.friendStatus = friendStatus;
    this.friendStatusText = FriendStatusButton.statusToString(friendStatus);
  }

  public final MatchStatus getMatchStatus() {
    return this.matchStatus;
  }

  /**
   * Same rule as setFriendStatus, applied to the match status.
   */
  public final void setMatchStatus(MatchStatus matchStatus) {
    this.matchStatus = matchStatus;
    this.matchStatusText = MatchStatusButton.statusToString(matchStatus);
  }

  public final String getMatchStatusText() {
    return this.matchStatusText;
  }

  public final boolean isFriend() {
    return this.friendStatus == FriendStatus.Friend;
  }

  /**
   * Returns the field itself, so writes by the caller change this object's location.
   */
  public final double[] getCurrentLocation() {
    return this.currentLocation;
  }

  public final double[] getEndLocation() {
    return this.endLocation;
  }

  public final boolean isBoarded() {
    return this.boarded;
  }

  public final void setBoarded(boolean boarded) {
    this.boarded = boarded;
  }

  public final boolean isTrusted() {
    return this.trusted;
  }

  public final String getStartAddress() {
    return this.startAddress;
  }

  public final String getEndAddress() {
    return this.endAddress;
  }

  public final String getFacebookId() {
    return this.facebookId;
  }

  public final boolean isFacebookShown() {
    return this.facebookShow;
  }

  @Override
  public int describeContents()
  {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags)
  {
    // Statuses go out only as text, each boolean as one byte (1 or 0), and route may be null.
    parcel.writeInt(this.matchId);

    parcel.writeInt(this.userId);
    parcel.writeString(this.displayName);
    parcel.writeDouble(this.rating);
    parcel.writeString(this.occupation);
    parcel.writeString(this.carMake);
    parcel.writeString(this.carModel);
    parcel.writeString(this.carPhoto);
    parcel.writeString(this.photoUrl);
    parcel.writeString(this.licensePlate);
    parcel.writeString(this.friendStatusText);
    parcel.writeString(this.matchStatusText);
    parcel.writeDouble(this.fareEstimate);
    parcel.writeParcelable(this.route, 0);
    parcel.writeDouble(this.distanceAway);
    parcel.writeDouble(this.sharedDistance);
    parcel.writeDoubleArray(this.currentLocation);
    parcel.writeDoubleArray(this.endLocation);
    parcel.writeString(this.startAddress);
    parcel.writeString(this.endAddress);
    parcel.writeByte((byte)(this.boarded ? 1 : 0));

    parcel.writeByte((byte)(this.trusted ? 1 : 0));
    parcel.writeList(this.trustedNetworks);

    parcel.writeString(this.facebookId);
    parcel.writeByte((byte)(this.facebookShow ? 1 : 0));
    parcel.writeInt(this.paymentType);
  }
}
