/*
 * Draws a red filled circle with a white, bold, centered count in the top-right corner of its
 * bounds, shown only when the count passed to setCount is above zero. setCount stores the text and
 * the visibility flag, then calls invalidateSelf so the host redraws. draw reads both fields and
 * measures the text on each call to center it. Calls to setAlpha and setColorFilter are ignored.
 */
package com.QuavoVio.HopIn.Views;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public final class BadgeDrawable extends Drawable {
  private float textSize = 30;
  private Rect textBounds = new Rect();

  private String text = "";
  private boolean visible = false;
  private Paint circlePaint;
  private Paint textPaint;

  public BadgeDrawable() {
    circlePaint = new Paint();
    circlePaint.setColor(Color.RED);
    circlePaint.setAntiAlias(true);
    circlePaint.setStyle(Paint.Style.FILL);
    textPaint = new Paint();		
    textPaint.setColor(Color.WHITE);
    textPaint.setTypeface(Typeface.DEFAULT_BOLD);
    textPaint.setTextSize(textSize);
    textPaint.setAntiAlias(true);
    textPaint.setTextAlign(Paint.Align.CENTER);
  }

  @Override
  public final void draw(Canvas canvas) {
    if (visible) {
      Rect bounds = getBounds();
      float width = bounds.right - bounds.left;

      // The radius is a quarter of the shorter side, less a pixel margin. Example: 100 by 60
      // bounds give ((60 / 2) - 1) / 2 = 14.5, so the center lands at (84.5, 15.5).
      float radius = ((Math.min(width, bounds.bottom - bounds.top) / 2) - 1) / 2;
      float x = width - radius - 1;
      float y = radius + 1;

      canvas.drawCircle(x, y, radius, circlePaint);

      textPaint.getTextBounds(text, 0, text.length(), textBounds); 

      float textHeight = textBounds.bottom-textBounds.top;
      // drawText takes a baseline, so the text is moved down by half its measured height to center
      // the glyphs on the circle's y.
      float textY = y + (textHeight / 2f);
      canvas.drawText(text, x, textY, textPaint);
    }
  }

  public final void setCount(int count) {
    text = Integer.toString(count);
    // Zero or negative counts hide the badge, but the text is still updated.
    visible = count > 0;
    invalidateSelf();
  }

  @Override
  public final void setAlpha(int alpha) {
  }

  @Override
  public final void setColorFilter(ColorFilter cf) {
  }

  @Override
  public final int getOpacity() {
    return 0;
  }
}
