/* Stand-in for WizardPager's StepPagerStrip (not served by any registry here): a View drawing one bar per wizard step. */
package com.tech.freak.wizardpager.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/** A row of step bars: done steps, the current step and the steps to come; a tap selects a step. */
public class StepPagerStrip extends View {
    /** Told which step was tapped. */
    public interface OnPageSelectedListener {
        void onPageStripSelected(int position);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float gap;
    private final float barHeight;
    private int pageCount;
    private int currentPage;
    private OnPageSelectedListener listener;

    public StepPagerStrip(Context context) {
        this(context, null);
    }

    public StepPagerStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        gap = 4 * density;
        barHeight = 4 * density;
    }

    public void setOnPageSelectedListener(OnPageSelectedListener listener) {
        this.listener = listener;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
        invalidate();
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) Math.ceil(barHeight) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    private float stepWidth() {
        return (getWidth() - getPaddingLeft() - getPaddingRight() + gap) / pageCount;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (pageCount <= 0) {
            return;
        }
        float step = stepWidth();
        float top = getPaddingTop();
        for (int i = 0; i < pageCount; i++) {
            paint.setColor(i < currentPage ? 0xff0099cc : i == currentPage ? 0xff33b5e5 : 0x22000000);
            float left = getPaddingLeft() + i * step;
            // Every bar is drawn at the same height from the top padding, unlike WizardPager,
            // which draws the current step's bar taller and aligns the bars at the bottom.
            canvas.drawRect(left, top, left + step - gap, top + barHeight, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (pageCount <= 0 || listener == null) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            int position = (int) ((event.getX() - getPaddingLeft()) / stepWidth());
            listener.onPageStripSelected(Math.max(0, Math.min(pageCount - 1, position)));
            performClick();
        }
        return true;
    }
}
