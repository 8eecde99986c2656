package com.paypal.android.MEP.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.paypal.android.MEP.FlowState;
import com.paypal.android.MEP.PayPalActivity;
import com.paypal.android.MEP.RecipientList;
import com.paypal.android.common.ImageResources;
import com.paypal.android.common.StringResources;
import com.paypal.android.common.TextStyle;
import com.paypal.android.common.XmlText;
import com.paypal.android.common.images.ImageIds;

import java.io.ByteArrayInputStream;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * This class is a utility for view-creation functions.
 */
public final class ViewHelper {

	// class fields
	private String addresseeName = null;
	/**
	 * These are null until parseAddress or a setter assigns them. countryCode and type are checked
	 * during parsing but never stored.
	 */
	private String city = null;
	private String line1 = null;
	private String line2 = null;
	private String postalCode = null;
	private String state = null;
	private String addressId = null;
	
	/**
	 * Broadcasts a request to push the specified dialog.
	 * 
	 * @param dialog The dialog to push, from 0 to 8.
	 */
	public static void pushDialog( final int dialog ) {
		// Only indices 0 to 8 are accepted. The index is appended to the action name, so each
		// dialog has its own broadcast action.
		if ( dialog < 0 || dialog >= 9 ) {
			throw new IllegalArgumentException( "Attempted to push an unknown dialog." );
		}

		// With no live PayPalActivity the request is dropped and nothing is queued.
		final Activity activity = PayPalActivity.getInstance();
		if ( activity != null ) {
			final Intent intent = new Intent( PayPalActivity.pushDialogAction + dialog );
			activity.sendBroadcast( intent );
		}
	}
	
	/**
	 * Creates a new LinearLayout with the specified width and height.
	 * 
	 * @param context The context in which to create the new LinearLayout.
	 * @param width The width of the new LinearLayout.
	 * @param height The height of the new LinearLayout.
	 * 
	 * @return A new LinearLayout object.
	 */
	public static LinearLayout createLinearLayout( final Context context, final int width, final int height ) {
		final LinearLayout linearLayout = new LinearLayout( context );
		linearLayout.setLayoutParams( new LinearLayout.LayoutParams( width, height ) );
		return linearLayout;
	}
	
	/**
	 * Sends the notify broadcast of PayPalActivity.
	 */
	public static void notifyActivity() {
		final Activity activity = PayPalActivity.getInstance();
		if ( activity != null ) {
			final Intent intent = new Intent( PayPalActivity.notifyAction );
			activity.sendBroadcast( intent );
		}
	}
	
	/**
	 * Creates a new weighted LinearLayout.
	 * 
	 * @param context The context in which to create the new LinearLayout.
	 * 
	 * @return A new LinearLayout object with a weight attribute of 0.5.
	 */
	public static LinearLayout createWeightedLayout( final Context context ) {
		final LinearLayout linearLayout = new LinearLayout( context );
		// A weight of 0.5 splits the leftover space evenly with siblings that have the same
		// weight.
		linearLayout.setLayoutParams( new LinearLayout.LayoutParams( LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, .5f ) );
		return linearLayout;
	}
	
	/**
	 * Broadcasts the alternate dialog request for the specified dialog.
	 * 
	 * @param dialog The dialog to send.
	 */
	public static void pushAlternateDialog( final int dialog ) {
		final Activity activity = PayPalActivity.getInstance();
		if ( activity != null ) {
			// Unlike pushDialog, this does no range check. Any int is appended to the action name.
			final Intent intent = new Intent( PayPalActivity.pushAlternateDialogAction + dialog );
			activity.sendBroadcast( intent );
		}
	}
	
	/**
	 * loadDrawable loads raw image bytes and decodes them into a Drawable for display in MEP.
	 * 
	 * @param imageName is the identifier of the image
	 * @param imgExtension is the type of the image
	 * 
	 * @return a Drawable if successful; null otherwise.
	 */
	public static Drawable loadDrawable( final int imageName, final int imgExtension ) {
		// Any failure while reading or decoding is swallowed, and null is returned.
		Drawable d = null;
		ByteArrayInputStream is = null;
		try {
			// read the raw image bytes
			final byte[] imgRawData = ImageResources.getImageData( imageName, imgExtension );
			is = new ByteArrayInputStream( imgRawData );
			// The name passed is only a label built from the two ids. For example, image 12 with
			// extension 1 gives "12.1".
			d = Drawable.createFromStream(is, "" + imageName + "." + imgExtension);
		} catch ( Throwable t ) {
		} 
		// The stream is closed in its own try block, so a failure on close cannot discard a
		// drawable that was already decoded.
		try {
			if ( is != null ) {
				is.close();
			}
		} catch ( Throwable t ) {
		}
		return d;
	}
	
	/**
	 * Sends the alternate notify broadcast of PayPalActivity.
	 */
	public static void notifyActivityAlternate() {
		final Activity activity = PayPalActivity.getInstance();
		if ( activity != null ) {
			final Intent intent = new Intent( PayPalActivity.alternateNotifyAction );
			activity.sendBroadcast( intent );
		}
	}
	
	/**
	 * Creates a stylized, rounded box as an Android GradientDrawable.
	 *
	 * @return A new GradientDrawable
	 */
	public static GradientDrawable createRoundedBox() {
        // Six evenly spaced stops, with white only at the first. The fade from white to the tint
        // covers just the top fifth of the box, and the other four-fifths are a flat tint.
        final int[] colors = { 0xffffffff, 0xffe8f1fa, 0xffe8f1fa, 0xffe8f1fa, 0xffe8f1fa, 0xffe8f1fa };
        final GradientDrawable decoration = new GradientDrawable( GradientDrawable.Orientation.TOP_BOTTOM, colors );
        decoration.setCornerRadius( 10 );
        decoration.setStroke( 2, 0xff888888 );
        return decoration;
	}
	
	/**
	 * Creates a new TextView with position and style specified.
	 * 
	 * @param style The style of the new TextView, which is defined in TextStyle.
	 * @param context The Android context in which to create TextView.
	 * 
	 * @return A new TextView with the specified values, or null if the style is unknown.
	 * 
	 * @see com.paypal.android.common.TextStyle
	 */
	public static TextView createTextView( final int style, final Context context ) {
		// padding and margins
		final Rect padding = new Rect( 5, 2, 5, 3 );
		final Rect margin = new Rect( 0, 0, 0, 0 );
		
		TextView textView = null;
		
		textView = new TextView( context );
		
		// layout
		final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, .5f );
		params.setMargins( margin.left, margin.top, margin.right, margin.bottom );
		textView.setLayoutParams( params );
		
		// colors
		textView.setBackgroundColor( 0x00000000 );
		textView.setTextColor( 0xff000000 );
		textView.setGravity( Gravity.LEFT );
		textView.setPadding( padding.left, padding.top, padding.right, padding.bottom );
		
		// use typeface
		if ( style == TextStyle.BOLD_16 || style == TextStyle.BOLD_14 || style == TextStyle.BOLD_12 || style == TextStyle.BOLD_10 ) {
			textView.setTypeface( Typeface.create( "Helvetica", Typeface.BOLD ) );
		} else if ( style == TextStyle.NORMAL_16 || style == TextStyle.NORMAL_14 || style == TextStyle.NORMAL_12 || style == TextStyle.NORMAL_10 ) {
			textView.setTypeface( Typeface.create( "Helvetica", Typeface.NORMAL ) );
		} else {
			return null;
		}
		
		// use font size
		if ( style == TextStyle.BOLD_16 || style == TextStyle.NORMAL_16 ) {
			textView.setTextSize( 16 );
		} else if ( style == TextStyle.BOLD_14 || style == TextStyle.NORMAL_14 ) {
			textView.setTextSize( 14 );
		} else if ( style == TextStyle.BOLD_12 || style == TextStyle.NORMAL_12 ) {
			textView.setTextSize( 12 );
		} else if ( style == TextStyle.BOLD_10 || style == TextStyle.NORMAL_10 ) {
			textView.setTextSize( 10 );
		} else {
			return null;
		}
		
        return textView;
	}
	
	/**
	 * Creates an Android GradientDrawable with the colors specified.
	 * 
	 * @param topColor The fill color below the white top of the <code>GradientDrawable</code>
	 * @param bottomColor The stroke color of the <code>GradientDrawable</code>
	 * 
	 * @return A new <code>GradientDrawable</code> with the specified colors.
	 */
	public static GradientDrawable createGradientBox( final int topColor, final int bottomColor ) {
		// Same stop layout as createRoundedBox: white fades into topColor over the top fifth, and
		// bottomColor is used only for the 2-pixel outline.
		final int[] colors = { 0xffffffff, topColor, topColor, topColor, topColor, topColor };
		final GradientDrawable decoration = new GradientDrawable( GradientDrawable.Orientation.TOP_BOTTOM, colors );
		decoration.setCornerRadius( 5 );
		decoration.setStroke( 2, bottomColor );
		return decoration;
	}
	
	/**
	 * parseAddress parses an address XML element and assigns the relevant values to the fields.
	 * 
	 * @param xmlData is the XML element to parse
	 * 
	 * @return true if successful; false otherwise
	 */
	public final boolean parseAddress( final Element xmlData ) {
		// line 1
		NodeList nodeList = xmlData.getElementsByTagName( "baseAddress" );
		if ( nodeList.getLength() == 0 ) {
			return false;
		}
		Element e2 = ( Element ) nodeList.item( 0 );
		NodeList nodeList2 = e2.getElementsByTagName( "line1" );
		if ( nodeList2.getLength() == 0 ) {
			return false;
		}
		line1 = XmlText.getText( ( ( Element ) nodeList2.item( 0 ) ).getChildNodes() );
		// line 2
		nodeList2 = e2.getElementsByTagName( "line2" );
		if ( nodeList2.getLength() > 0 ) {
			line2 = XmlText.getText( ( ( Element ) nodeList2.item( 0 ) ).getChildNodes() );
		}
		// city
		nodeList2 = e2.getElementsByTagName( "city" );
		if ( nodeList2.getLength() == 0 ) {
			return false;
		}
		city = XmlText.getText( ( ( Element ) nodeList2.item( 0 ) ).getChildNodes() );
		// state
		nodeList2 = e2.getElementsByTagName( "state" );
		if ( nodeList2.getLength() > 0 ) {
			state = XmlText.getText( ( ( Element ) nodeList2.item( 0 ) ).getChildNodes() );
		}
		// postalCode
		nodeList2 = e2.getElementsByTagName( "postalCode" );
		if ( nodeList2.getLength() > 0 ) {
			postalCode = XmlText.getText( ( ( Element ) nodeList2.item( 0 ) ).getChildNodes() );
		}
		// countryCode (required, the value is not kept)
		nodeList2 = e2.getElementsByTagName( "countryCode" );
		if ( nodeList2.getLength() == 0 ) {
			return false;
		}
		// countryCode must be present for parsing to succeed, but its text is discarded.
		XmlText.getText( ( ( Element ) nodeList2.item( 0 ) ).getChildNodes() );
		// type (optional, the value is not kept)
		nodeList2 = e2.getElementsByTagName( "type" );
		if ( nodeList2.getLength() > 0 ) {
			XmlText.getText( ( ( Element ) nodeList2.item( 0 ) ).getChildNodes() );
		}
		// addressId
		nodeList = xmlData.getElementsByTagName( "addressId" );
		if ( nodeList.getLength() == 0 ) {
			return false;
		}
		addressId = XmlText.getText( ( ( Element ) nodeList.item( 0 ) ).getChildNodes() );
		// addresseeName
		nodeList = xmlData.getElementsByTagName( "addresseeName" );
		if ( nodeList.getLength() > 0 ) {
			addresseeName = XmlText.getText( ( ( Element ) nodeList.item( 0 ) ).getChildNodes() );
		}
		return true;
	}
	
	/**
	 * Returns a fixed size of 40 when running on SDK 3, and WRAP_CONTENT otherwise.
	 */
	public static int getSdkDependentSize() {
		// Build.VERSION.SDK is a string, so the comparison is against "3". A fixed 40 is used only
		// on that API level.
		return Build.VERSION.SDK.equals("3") ? 40 : LinearLayout.LayoutParams.WRAP_CONTENT;
	}
	
	/**
	 * Creates an ImageView with the specified image.
	 * 
	 * @param context The context in which to create ImageView.
	 * @param imageType The type of the image to use.
	 * 
	 * @return A new ImageView with size and background image specified by <code>imageType</code>
	 */
	public static ImageView createImageView( final Context context, final String imageType ) {
		final ImageView imageView = new ImageView( context );
		// imageType must have an entry in both ImageIds.ids and ImageIds.types, because both
		// values are unboxed. The image must also decode, since its intrinsic size is read on the
		// next line.
		final Drawable image = ViewHelper.loadDrawable( ( ( Integer ) ImageIds.ids.get( imageType ) ).intValue(), ( ( Integer ) ImageIds.types.get( imageType ) ).intValue() );
		// The intrinsic size is multiplied by the square of the flow scale and then truncated. For
		// example, width 40 at scale 1.5 gives 40 * 2.25 = 90.
		final int width = ( int ) ( image.getIntrinsicWidth() * Math.pow( FlowState.getInstance().getScale(), 2d ) );
		final int height = ( int ) ( image.getIntrinsicHeight() * Math.pow( FlowState.getInstance().getScale(), 2d ) );
            imageView.setLayoutParams( new LinearLayout.LayoutParams( width, height ) );
		imageView.setImageDrawable( image );
		// FIT_XY stretches the image to fill the scaled box computed above, ignoring its aspect
		// ratio.
		imageView.setScaleType( ImageView.ScaleType.FIT_XY );
		return imageView;
	}
	
	// A helper method to create our primary button drawable.
	public static StateListDrawable createButtonDrawable() {
		// Add a stylized button:
		final StateListDrawable states = new StateListDrawable();
		// normal state:
		final GradientDrawable normal = new GradientDrawable( GradientDrawable.Orientation.TOP_BOTTOM, new int[] { 0xffffe5b3, 0xffffaa00 } );
		// "focused" state:
		final GradientDrawable focused = new GradientDrawable( GradientDrawable.Orientation.TOP_BOTTOM, new int[] { 0xfffcc664, 0xffe27133 } );
		// pressed state:
		final GradientDrawable pressed = new GradientDrawable( GradientDrawable.Orientation.TOP_BOTTOM, new int[] { 0xfff3bd5b, 0xffc55416 } );
		// disabled state:
		final GradientDrawable disabled = new GradientDrawable( GradientDrawable.Orientation.TOP_BOTTOM, new int[] { 0x7ffcc664, 0x7fe27133 } );
		
		// These here set the corners to curve and setStroke applies to the button stroke.
		normal.setCornerRadius( 5 );
		// An alpha of 0x7f (127 of 255) draws the disabled state at about half opacity.
		normal.setStroke( 1, 0xffc88039 );
		focused.setCornerRadius( 5 );
		focused.setStroke( 1, 0xffe3a550 );
		pressed.setCornerRadius( 5 );
		pressed.setStroke( 1, 0xffd1933e );
		disabled.setCornerRadius( 5 );
		disabled.setStroke( 1, 0x7fe3a550 );
		
		// StateListDrawable uses the first entry whose state set matches. All eight enabled,
		// pressed and focused combinations are listed once each, so pressed takes priority over
		// focused, and every disabled combination gets the half-transparent drawable.
		states.addState( new int[] { android.R.attr.state_enabled, -android.R.attr.state_pressed, -android.R.attr.state_focused }, normal );
		states.addState( new int[] { android.R.attr.state_enabled, -android.R.attr.state_pressed, android.R.attr.state_focused }, focused );
		states.addState( new int[] { android.R.attr.state_enabled, android.R.attr.state_pressed, -android.R.attr.state_focused }, pressed );
		states.addState( new int[] { android.R.attr.state_enabled, android.R.attr.state_pressed, android.R.attr.state_focused }, pressed );
		states.addState( new int[] { -android.R.attr.state_enabled, -android.R.attr.state_pressed, -android.R.attr.state_focused }, disabled );
		states.addState( new int[] { -android.R.attr.state_enabled, -android.R.attr.state_pressed, android.R.attr.state_focused }, disabled );
		states.addState( new int[] { -android.R.attr.state_enabled, android.R.attr.state_pressed, -android.R.attr.state_focused }, disabled );
		states.addState( new int[] { -android.R.attr.state_enabled, android.R.attr.state_pressed, android.R.attr.state_focused }, disabled );
		return states;
	}
	
	/**
	 * Creates a stylized, centered text view whose text depends on the current flow state.
	 * 
	 * @param textPosition The text style passed to createTextView.
	 * @param context The Android context in which to create the new TextView.
	 * 
	 * @return A new TextView with style specified.
	 */
	public static TextView createStyledTextView( final int textPosition, final Context context ) {
		// textPosition must be one of the styles createTextView accepts, because its result is
		// used here without a null check.
		final TextView textView = createTextView( textPosition, context );
		final FlowState flowState = FlowState.getInstance();
		final int dialogID = flowState.getDialogId();

		// The text depends on the current dialog. Dialog 3 shows the payment's display text, and
		// dialogs 0 and 2 show a "send to" line. Any other id leaves the text empty.
		if ( dialogID == 3 ) {
			textView.setText( flowState.getPayment().getDisplayText() );
		} else if ( dialogID == 0 ) {
			FlowState.getInstance();
			// Dialog 0 reads entry 0, so at least one recipient is expected in the list.
			RecipientList.getRecipients().get( 0 );
			final String sendTo = StringResources.getString( "ANDROID_send_to" );
			RecipientList.getRecipients().get( 0 );
			textView.setText( sendTo + ": " + RecipientList.getRecipients().get( 0 ) );
		} else if ( dialogID == 2 ) {
			FlowState.getInstance();
			RecipientList.getPrimaryRecipient();
			final String sendTo = StringResources.getString( "ANDROID_send_to" );
			RecipientList.getPrimaryRecipient();
			textView.setText( sendTo + ": " + RecipientList.getPrimaryRecipient() );
		} else {
			FlowState.getInstance();
			for ( int i = 0; i < RecipientList.getRecipients().size(); i++ ) {
				RecipientList.getRecipients().get( i );
			}

			if ( textView.getText() == null || textView.getText().length() <= 0 ) {
				for ( int i = 0; i < RecipientList.getRecipients().size(); i++ ) {
					RecipientList.getRecipients().get( i );
				}
			}
		}
		// This overrides the LEFT gravity set by createTextView. The padding is the same 5, 2, 5,
		// 3 used there.
		textView.setGravity( Gravity.CENTER );
		textView.setPadding( 5, 2, 5, 3 );
		return textView;
	}
	
	/**
	 * Creates a <code>StateListDrawable</code> to be used for our secondary
	 * buttons.
	 * 
	 * @return A new <code>StateListDrawable</code> with state lists specified.
	 */
	public static StateListDrawable createSecondaryButtonDrawable() {
		// Add a stylized button:
		final StateListDrawable states = new StateListDrawable();
		// normal state:
		final GradientDrawable normal = new GradientDrawable( GradientDrawable.Orientation.TOP_BOTTOM, new int[] { 0xfffcfcfc, 0xffcccccc } );
		// focused state:
		final GradientDrawable focused = new GradientDrawable( GradientDrawable.Orientation.TOP_BOTTOM, new int[] { 0xffcacaca, 0xff9a9a9a } );
		// pressed state:
		final GradientDrawable pressed = new GradientDrawable( GradientDrawable.Orientation.TOP_BOTTOM, new int[] { 0xff909295, 0xff616264 } );
		// disabled state:
		final GradientDrawable disabled = new GradientDrawable( GradientDrawable.Orientation.TOP_BOTTOM, new int[] { 0x7fcacaca, 0x7f9a9a9a } );
		// These here set the corners to curve and setStroke applies to the
		// button stroke.
		normal.setCornerRadius( 5 );
		normal.setStroke( 1, 0xff666666 );
		focused.setCornerRadius( 5 );
		focused.setStroke( 1, 0xff444444 );
		pressed.setCornerRadius( 5 );
		pressed.setStroke( 1, 0xff333333 );
		disabled.setCornerRadius( 5 );
		disabled.setStroke( 1, 0x7f444444 );
		// Same eight-combination table as the primary button: pressed takes priority over focused,
		// and any disabled view uses the faded drawable.
		states.addState( new int[] { android.R.attr.state_enabled, -android.R.attr.state_pressed, -android.R.attr.state_focused }, normal );
		states.addState( new int[] { android.R.attr.state_enabled, -android.R.attr.state_pressed, android.R.attr.state_focused }, focused );
		states.addState( new int[] { android.R.attr.state_enabled, android.R.attr.state_pressed, -android.R.attr.state_focused }, pressed );
		states.addState( new int[] { android.R.attr.state_enabled, android.R.attr.state_pressed, android.R.attr.state_focused }, pressed );
		states.addState( new int[] { -android.R.attr.state_enabled, -android.R.attr.state_pressed, -android.R.attr.state_focused }, disabled );
		states.addState( new int[] { -android.R.attr.state_enabled, -android.R.attr.state_pressed, android.R.attr.state_focused }, disabled );
		states.addState( new int[] { -android.R.attr.state_enabled, android.R.attr.state_pressed, -android.R.attr.state_focused }, disabled );
		states.addState( new int[] { -android.R.attr.state_enabled, android.R.attr.state_pressed, android.R.attr.state_focused }, disabled );
		return states;
	}
	
	/**
	 * Only parseAddress assigns addresseeName, since it has no setter.
	 */
	public final String getAddresseeName() {
		return addresseeName;
	}
	
	public final String getCity() {
		return city;
	}
	
	public final void setCity( final String c ) {
		city = c;
	}
	
	public final String getLine1() {
		return line1;
	}
	
	public final void setLine1( final String l ) {
		line1 = l;
	}
	
	public final String getLine2() {
		return line2;
	}
	
	public final void setLine2( final String l ) {
		line2 = l;
	}
	
	public final String getPostalCode() {
		return postalCode;
	}
	
	public final void setPostalCode( final String p ) {
		postalCode = p;
	}
	
	public final String getState() {
		return state;
	}
	
	public final void setState( final String s ) {
		state = s;
	}
	
	public final String getAddressId() {
		return addressId;
	}
	
	public final void setAddressId( final String a ) {
		addressId = a;
	}
}
