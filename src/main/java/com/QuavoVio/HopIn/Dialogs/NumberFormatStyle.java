package com.QuavoVio.HopIn.Dialogs;

/**
 * How NumberPickerDialog shows its values: plain numbers or amounts of money.
 */
final class NumberFormatStyle
{
	static final int NUMBER = 0;
	static final int CURRENCY = 1;

	private NumberFormatStyle()
	{
	}

	/**
	 * Every style, indexed by the dialog's "formatValue" argument.
	 */
	static int[] values()
	{
		return new int[] {NUMBER, CURRENCY};
	}
}
