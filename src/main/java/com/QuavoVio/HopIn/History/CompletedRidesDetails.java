/*
 * Extends a user's basic ride details with the user's own comment on the ride and its rating,
 * built either from a server JSON entry or from a Parcel. The JSON constructor reads the ride from
 * the match_get object and the comment from comment_get, then copies the comment's rating into
 * userRating. bindToRow writes name, addresses, photo, date, time, price and rating state into a
 * reused row. writeToParcel and the Parcel constructor must handle the extra fields in the same
 * order.
 */
package com.QuavoVio.HopIn.History;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import com.QuavoVio.HopIn.Base.SRApplication;
import com.QuavoVio.HopIn.Comments.UserCommentDetails;
import com.QuavoVio.HopIn.Globals.CurrencyUtils;
import com.QuavoVio.HopIn.Globals.DateUtils;
import com.QuavoVio.HopIn.Globals.GeoUtils;
import com.QuavoVio.HopIn.Globals.GlobalFunctions;
import com.QuavoVio.HopIn.MapRouting.PaymentMethod;
import com.QuavoVio.HopIn.Profile.UserBasicDetails;
import com.QuavoVio.HopIn.R;

import org.json.JSONException;
import org.json.JSONObject;

public class CompletedRidesDetails extends UserBasicDetails {
	private UserCommentDetails comment;
	/**
	 * The rating of my comment on the ride; -1 (or NaN from JSON) while I have not rated it.
	 */
	private double userRating = -1;
	
	public static final Parcelable.Creator<CompletedRidesDetails> CREATOR = new CompletedRidesDetailsCreator();

	/**
	 * Reads the superclass fields first, then the rating, then the comment, mirroring
	 * writeToParcel; changing one order without the other corrupts every parcelled ride.
	 */
	public CompletedRidesDetails(Parcel in) {
		super(in);
		userRating = in.readDouble();
		comment = (UserCommentDetails) in.readParcelable(UserCommentDetails.class.getClassLoader());
	}

	public CompletedRidesDetails(JSONObject jsonObject, Context context) throws JSONException {
		super(jsonObject.getJSONObject("match_get"), -1, context, true);
		comment = new UserCommentDetails(jsonObject.getJSONObject("comment_get"));
		userRating = comment.getRating();
	}
	
	public final void bindToRow(CompletedRideViewHolder row) {
		
		if (row == null)
			return;
		
		/*
		 * Bind required info
		 */
		row.username.setText(displayName);
		row.origin.setText(GeoUtils.normalizeAddress(startAddress));
		row.destination.setText(GeoUtils.normalizeAddress(endAddress));
		photoLoader.loadProfileImage(photoUrl, row.userPhoto);
		
		// The date view gets the day and month followed by a space and the localized "at" word;
		// the time goes into its own view.
		StringBuilder strBuffer = new StringBuilder();
		strBuffer.append(DateUtils.formatDayMonth(route.getDate()));
		strBuffer.append(" ");
		strBuffer.append(SRApplication.instance.getResources().getString(R.string.common_at));
		row.date.setText(strBuffer.toString());
		
		row.time.setText(DateUtils.getHourMinute(route.getTime()));
		
		/*
		 * Validate paymentMethod and generate string
		 */
		if (route != null && GlobalFunctions.isValidDouble(route.getCost()) && row.cost != null) {
			// An exact zero shows the free label under the generic ride title instead of a payment
			// method.
			if (route.getCost() == 0) {
				row.paymentTitle.setText(R.string.ride_title);
				row.cost.setText(R.string.free_title);
			}
			else {
				// Any payment method other than ELECTRONIC is shown as cash.
				if (paymentType == PaymentMethod.ELECTRONIC)
					row.paymentTitle.setText(R.string.payment_method_electronic);
				else
					row.paymentTitle.setText(R.string.payment_method_cash);
				row.cost.setText(CurrencyUtils.formatCurrency(route.getCost()));
			}
		}
		
		/*
		 * Display or hide rating information accordingly
		 */
		if (row.ratingLayout != null) {
			// isValidDouble decides between showing the rating and offering the rate button; a
			// rating of 4.5 shows "4.5" and 4.0 shows "4.0", as Double.toString prints them.
			if (GlobalFunctions.isValidDouble(userRating)) {
				row.ratingLayout.setVisibility(View.VISIBLE);
				row.rateButton.setVisibility(View.GONE);
				row.ratingNumber.setText(Double.toString(userRating));
			}
			else {
				row.ratingLayout.setVisibility(View.GONE);
				row.rateButton.setVisibility(View.VISIBLE);
			}
		}
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeDouble(userRating);
		dest.writeParcelable(comment, 0);
	}
}
