/*
 * Subclass of the processbutton library's ActionProcessButton that the friend, invite and match
 * status buttons extend. Each constructor forwards unchanged to the library class.
 */
package com.QuavoVio.HopIn.Views;

import android.content.Context;
import android.util.AttributeSet;

public class ProgressButton extends com.dd.processbutton.iml.ActionProcessButton {

  public ProgressButton(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public ProgressButton(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public ProgressButton(Context context) {
    super(context);
  }

}
