/*
 * Orders strings by their text after the first ",(", ignoring case. A string without ",(" throws
 * ArrayIndexOutOfBoundsException.
 */
package com.QuavoVio.HopIn.Globals;

import java.util.Comparator;

final class CountryComparator implements Comparator<Object> {

  @Override
  public final int compare(Object lhs, Object rhs) {
    String lhsStr = (String)lhs;
    String rhsStr = (String)rhs;
    String[] lhsTokens = lhsStr.split(",\\(");
    String[] rhsTokens = rhsStr.split(",\\(");
    return lhsTokens[1].compareToIgnoreCase(rhsTokens[1]);
  }
}
