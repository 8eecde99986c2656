/*
 * Fuel kinds; VehicleDetails maps the exact server strings petrol, diesel and gas.
 */
package com.QuavoVio.HopIn.Profile;

public enum FuelType
{
	petrol,
	diesel,
	gas
}
