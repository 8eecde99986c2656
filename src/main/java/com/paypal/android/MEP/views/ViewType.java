/*
 * Defines four int view-type constants, numbered 1 to 4.
 */
package com.paypal.android.MEP.views;

/**
 * View type constants.
 */
public final class ViewType {
	public static final int VIEW_TYPE_ONE = 1;
	public static final int VIEW_TYPE_TWO = 2;
	public static final int VIEW_TYPE_THREE = 3;
	public static final int VIEW_TYPE_FOUR = 4;

	/**
	 * Protected on a final class, so only code in this package can create an instance.
	 */
	protected ViewType() {
	}
}
