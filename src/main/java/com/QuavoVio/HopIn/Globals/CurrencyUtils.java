/*
 * Converts prices between EditText text and doubles, using a currency NumberFormat for a fixed
 * country locale. getCurrencyValue tries a plain decimal parse, falls back to currency parsing and
 * reports failure as -1. setCurrencyValue writes formatted text, or clears the field for
 * negatives. The range and normalize helpers read the field, adjust the value and write it back in
 * place.
 */
package com.QuavoVio.HopIn.Globals;

import android.widget.EditText;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

public final class CurrencyUtils {

	// ------------------------------------------------------------------------------------
	// Private members

	private static Locale locale = GeoUtils.localeForCountry("GR");


	// ------------------------------------------------------------------------------------
	// Private methods

	private static double parseCurrency(final String stringValue) {
		double value;
		try {
			NumberFormat nf = NumberFormat.getCurrencyInstance(locale);
			value = nf.parse(stringValue).doubleValue();
		} catch (ParseException e) {
			value = -1;
		}
		return value;
	}


	// ------------------------------------------------------------------------------------
	// Public methods

	public static String formatCurrency(final double value) {
		NumberFormat nf = NumberFormat.getCurrencyInstance(locale);
		return nf.format(value);
	}

	public static double getCurrencyValue(EditText tCurrency) {
		// Plain input such as "12.5" parses directly; only text that fails this, for example
		// formatted output, reaches the currency parser.
		double price = -1;
		String text = tCurrency.getText().toString();
		try {
			price = Double.parseDouble(text);
		} catch (NumberFormatException e) {
			// keep on trying
			price = parseCurrency(text);
			if (!GlobalFunctions.isValidDouble(price)) {
				price = -1;
			}
		}
		return price;
	}

	public static void setCurrencyValue(EditText tCurrency, final double value) {
		// Negative values, including the -1 failure marker, clear the field.
		if (value >= 0) {
			tCurrency.setText(formatCurrency(value));
		} else {
			tCurrency.setText("");
		}
	}

	/**
	 * Clamps and reformats: with min 0 and max 50, text "80" becomes formatted 50, and unreadable
	 * text (-1) becomes min whenever min is above -1.
	 */
	public static void setCurrencyValueInRange(EditText tCurrency, final double min, final double max) {
		double value = getCurrencyValue(tCurrency);
		if (value < min) {
			setCurrencyValue(tCurrency, min);
		} else if (value > max) {
			setCurrencyValue(tCurrency, max);
		} else {
			setCurrencyValue(tCurrency, value);
		}
	}

	private static boolean isNumeric(EditText tCurrency) {
	    String str = GlobalFunctions.getTrimmedText(tCurrency);
	    try {
	        Double.parseDouble(str);
	        return true;
	    } catch(NumberFormatException e) {
	        return false;
	    }
	}

	public static void normalizeCurrencyText(EditText tPrice) {
		// If the price contains a currency this conversion will not be
		// successful
		if (!isNumeric(tPrice)) {
			double value = CurrencyUtils.getCurrencyValue(tPrice);
			if (GlobalFunctions.isValidDouble(value)) {
				String normalizedPrice = Double.toString(value);
				tPrice.setText(normalizedPrice);
				tPrice.setSelection(normalizedPrice.length());
			}
		}
	}

}
