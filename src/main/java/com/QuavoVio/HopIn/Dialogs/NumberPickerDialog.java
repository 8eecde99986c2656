/*
 * Shows a NumberPicker dialog for integers from min to max and hands the picked value to the host
 * activity, which must implement DialogResultListener. onCreate reads the arguments set by
 * newInstance, and onCreateDialog builds the picker from them. On OK, NumberPickedOkListener reads
 * getPickedValue. The current pick is saved when the fragment state is saved and becomes the
 * starting value when the dialog is recreated.
 */
package com.QuavoVio.HopIn.Dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;

import com.QuavoVio.HopIn.Globals.GeoUtils;
import com.QuavoVio.HopIn.R;

import java.text.NumberFormat;
import java.util.ArrayList;

public class NumberPickerDialog extends DialogFragment
{
	// A step of 0 means the picker shows the raw values from min to max
	private static final int DEFAULT_STEP = 0;
	// Index into NumberFormatStyle.values()
	private static final int DEFAULT_FORMAT_STYLE = 0;

	private int minValue;
	private int maxValue;
	private int stepValue;
	private int initValue;
	private int formatStyle;
	private String title;
	private NumberPicker numberPicker;
	/**
	 * The value the picker opens on; after OK, the confirmed value.
	 */
	protected int value;

	DialogResultListener listener;

	public static DialogFragment newInstance(String title, int minValue, 
											 int maxValue, int initValue)
	{
		NumberPickerDialog numberPickerDlg = new NumberPickerDialog();

		Bundle args = new Bundle();
		args.putString("Title", title);
		args.putInt("minValue", minValue);
		args.putInt("maxValue", maxValue);
		// newInstance always uses step 0, so dialogs made through it show raw values.
		args.putInt("stepValue", NumberPickerDialog.DEFAULT_STEP);
		args.putInt("initValue", initValue);
		args.putInt("formatValue", NumberPickerDialog.DEFAULT_FORMAT_STYLE);
		numberPickerDlg.setArguments(args);

		return numberPickerDlg;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		if(getArguments() != null)
		{
			title = getArguments().getString("Title");
			minValue = getArguments().getInt("minValue");
			maxValue = getArguments().getInt("maxValue");
			stepValue = getArguments().getInt("stepValue");
			initValue = getArguments().getInt("initValue");
			value = initValue;
			formatStyle = NumberFormatStyle.values()[getArguments().getInt("formatValue")];
		}
		
		if(savedInstanceState != null)
		{
			// Restores the pick saved in onSaveInstanceState, overriding initValue from the
			// arguments.
			value = savedInstanceState.getInt("initValue");
		}
	}
	
	/**
	 * Needs numberPicker, which onCreateDialog sets. With a step, picker positions are indices:
	 * min 10, step 5 and index 3 give 10 + 3 * 5 = 25.
	 */
	int getPickedValue()
	{
		return ((stepValue == DEFAULT_STEP) ? numberPicker.getValue()
											: minValue + numberPicker.getValue() * stepValue);
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		LayoutInflater inflater = getActivity().getLayoutInflater();
		
		View view = inflater.inflate(R.layout.number_picker_dlg, null);
		
		numberPicker = (NumberPicker)view.findViewById(R.id.numberPicker);
		
		if(stepValue == DEFAULT_STEP)
		{
			numberPicker.setMinValue(minValue);
			numberPicker.setMaxValue(maxValue);
		}
		else
		{
			numberPicker.setMinValue(0);
			// Index range: min 10, max 50 and step 10 give positions 0 to 4.
			numberPicker.setMaxValue((maxValue - minValue)/stepValue);
			numberPicker.setDisplayedValues(fillDisplayedValues(stepValue, minValue, maxValue, formatStyle));
		}
		
		if(stepValue == DEFAULT_STEP)
			numberPicker.setValue(value);
		else
			numberPicker.setValue((int)((value-minValue)/stepValue));
		
		AlertDialog numberPickerDlg = new AlertDialog.Builder(getActivity())
	        .setTitle(title)
	        .setView(view)
	        .setPositiveButton(getString(R.string.common_ok), new NumberPickedOkListener(this))
	        .create();
							
		return numberPickerDlg;
	}
	
	/**
	 * Builds one label per picker position. Counting from min in steps until past max gives (max -
	 * min) / step + 1 labels, matching the setMaxValue range.
	 */
	private static String[] fillDisplayedValues(int stepValue, int minValue,
												int maxValue, int formatStyle) 
	{
		if (stepValue == DEFAULT_STEP) 
		{
			return null;
		}

		ArrayList<String> displayedValues = new ArrayList<String>();

		if (formatStyle == NumberFormatStyle.NUMBER)
		{
			for (int i = minValue; i <= maxValue; i += stepValue) 
			{
				displayedValues.add(Integer.toString(i));
			}
		}
		else if (formatStyle == NumberFormatStyle.CURRENCY)
		{
			// Currency labels are formatted for the locale from GeoUtils.getCountryLocale.
			NumberFormat format = NumberFormat.getCurrencyInstance(GeoUtils.getCountryLocale());
			for (int i = minValue; i <= maxValue; i += stepValue)
			{
				displayedValues.add(format.format(i));
			}
		}

		return displayedValues.toArray(new String[displayedValues.size()]);
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		
		try
		{
			listener = (DialogResultListener)activity;
		}
		catch(ClassCastException e)
		{
			// Fails fast, naming the host activity, when it lacks the listener interface.
			throw new ClassCastException(activity.toString()
									+ " must implement OnNumberPickedListener");
		}
	}
	
	@Override
	public void onDetach() 
	{
		super.onDetach();
		// Cleared here, so NumberPickedOkListener's null check skips the callback after detach.
		listener = null;
	}
	
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState)
	{
		super.onSaveInstanceState(savedInstanceState);
	    // Saved under initValue so onCreate restores it into value when the dialog is recreated.
	    savedInstanceState.putInt("initValue", getPickedValue());
	}
}
