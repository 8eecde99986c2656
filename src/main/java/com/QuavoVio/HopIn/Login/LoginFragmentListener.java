/*
 * Callback contract with two no-argument methods, onNextPressed and onBackPressed2.
 */
package com.QuavoVio.HopIn.Login;

public interface LoginFragmentListener
{
	void onNextPressed();
	void onBackPressed2();
}
