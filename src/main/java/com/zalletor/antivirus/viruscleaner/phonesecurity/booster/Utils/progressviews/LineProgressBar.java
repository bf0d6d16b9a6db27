/*
 * setProgress clamps and stores the value, then invalidates. onDraw fills the whole view with the
 * grey track and paints the blue fill over it from the left edge.
 */
package com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Utils.progressviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A bar that fills from the left with the progress, out of 100.
 */
public class LineProgressBar extends View {
    private final Paint trackPaint = new Paint();
    private final Paint progressPaint = new Paint();
    private int progress;

    public LineProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(Color.parseColor("#cfd8dc"));
        progressPaint.setColor(Color.parseColor("#0d98dd"));
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), getHeight(), trackPaint);
        // The fill width is width * progress / 100f, so a 300 px view at 33 fills 99 px; the float
        // divisor keeps fractional widths.
        canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), progressPaint);
    }
}
