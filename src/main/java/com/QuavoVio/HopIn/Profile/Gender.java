/*
 * User gender; unknown covers empty or unrecognised server values.
 */
package com.QuavoVio.HopIn.Profile;

// *** Enums ***
public enum Gender
{
	male,
	female,
	unknown
}
