/*
 * Names the custom fonts that FontUtils can load and cache.
 */
package com.QuavoVio.HopIn.Globals;

public enum FontStyle {
	// ------------------------------------------------------------------------------------
	// Types

	Depressionist
}
