package com.QuavoVio.HopIn.Views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.QuavoVio.HopIn.R;

/**
 * Text size shrinks to fit the width and never grows above the size set when the view was built.
 */
public class AutoScaleTextView extends TextView {

    // Bounds of the text size search
    private float minTextSize, maxTextSize;

    // Off screen paint object
    private Paint paint = new Paint();

    public AutoScaleTextView(Context context) {
        this(context, null /* attrs */);
    }

    public AutoScaleTextView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.autoScaleTextViewStyle);
    }

    public AutoScaleTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray array =
                context.obtainStyledAttributes(attrs, R.styleable.autoScaleTextView, defStyle, 0);

        // First attribute of the styleable: the minimum text size
        minTextSize = array.getDimension(0, 12);

        array.recycle();

        // Save the original text size to auto-fit with widths smaller than this
        maxTextSize = getTextSize();
    }

    /**
     * Finds, to within half a pixel, the largest size whose text is narrower than the width minus
     * padding. Sizes are in pixels throughout, hence COMPLEX_UNIT_PX below.
     */
    private void fitTextToWidth(String text, int width)
    {
        // The superclass constructor can fire onTextChanged while the width is still 0; this
        // return covers that call.
        if (width <= 0 || text == null || text.length() == 0)
        {
            return;
        }

        width -= getPaddingLeft() + getPaddingRight();

        paint.set(this.getPaint());

        // Binary search between the size bounds until they are close enough
        float low = minTextSize, high = maxTextSize;
        while ((high - low) > 0.5f) {
            // With bounds 12 and 40 the first probe is 26. A size that fits raises the lower
            // bound; any other size lowers the upper one.
            float middleTextSize = 0.5f * (high + low);
            paint.setTextSize(middleTextSize);
            if (paint.measureText(text) < width) {
                low = middleTextSize;
            } else {
                high = middleTextSize;
            }
        }

        this.setTextSize(TypedValue.COMPLEX_UNIT_PX, low);
    }

    @Override
    protected void onTextChanged(final CharSequence s, final int start, final int before, final int after) {
        fitTextToWidth(s.toString(), getWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // If the width changed, refit the text to the new width
        if (w != oldw) {
            fitTextToWidth(getText().toString(), w);
        }
    }
}
