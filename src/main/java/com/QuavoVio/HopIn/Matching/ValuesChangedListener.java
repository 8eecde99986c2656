/*
 * Callback receiving an integer rating and hopInSentiment when they change.
 */
package com.QuavoVio.HopIn.Matching;

public interface ValuesChangedListener {
  void onValuesChanged(int rating, int hopInSentiment);
}
