/*
 * Draws a column of section labels, each centred in an equal slice of the view's height, and turns
 * a touch's y position into the slice under it. setSections swaps the array and asks for a redraw;
 * onDraw sizes the text to fit one slice; onTouchEvent reports the touched section on every down
 * and move to the listener given to setIndexBarFilter. Once sections are non-empty, that listener
 * has to be set before the first touch, because onTouchEvent calls it without a check.
 */
package com.selvobex.quick_hoverball.CustomView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical letter bar. The sections share the height evenly; touching or sliding over one reports
 * it to the filter.
 */
public class IndexBar extends View {

    /**
     * An empty array draws nothing, and touches are still consumed but never reported.
     */
    private String[] sections = new String[0];
    private IIndexBarFilter indexBarFilter;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public IndexBar(Context context) {
        this(context, null);
    }

    public IndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setSections(String[] sections) {
        this.sections = sections;
        invalidate();
    }

    public void setIndexBarFilter(IIndexBarFilter indexBarFilter) {
        this.indexBarFilter = indexBarFilter;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (sections.length == 0) {
            return;
        }
        float itemHeight = (float) getHeight() / sections.length;
        float maxSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());
        // The text is at most 12sp and never taller than 80% of a slice. For example, 20 sections
        // on a 400px view give 20px slices, so the size is 16px whenever 12sp is larger than that.
        paint.setTextSize(Math.min(maxSize, itemHeight * 0.8f));
        Paint.FontMetrics fm = paint.getFontMetrics();
        float x = getWidth() / 2f;
        for (int i = 0; i < sections.length; i++) {
            float centerY = itemHeight * i + itemHeight / 2f;
            // Ascent is negative, so subtracting half of ascent plus descent moves the baseline
            // down just enough to centre the glyphs on centerY.
            canvas.drawText(sections[i], x, centerY - (fm.ascent + fm.descent) / 2f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (sections.length > 0) {
                    // Maps y proportionally to a slice. On a 400px view with 20 sections, y=130
                    // gives 6.5, which truncates to 6. The clamp on the next line keeps a finger
                    // dragged above or below the view on the first or last section.
                    int index = (int) (event.getY() / getHeight() * sections.length);
                    index = Math.max(0, Math.min(sections.length - 1, index));
                    indexBarFilter.filterList(event.getX(), (int) event.getY(), sections[index]);
                }
                // Returning true for the down event is what keeps the following move events coming
                // to this view.
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    public interface IIndexBarFilter {
        void filterList(float downX, int downY, String section);
    }
}
