/*
 * setProgress clamps and stores the value, then invalidates. onDraw then paints a grey full-circle
 * track with a blue arc over it, both using the stroke width set once in the constructor.
 */
package com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Utils.progressviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top with the progress, out of 100.
 */
public class CircleSegmentBar extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int progress;

    public CircleSegmentBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 8 dp turned into pixels, e.g. 24 px at density 3.
        float width = 8 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(width);
        trackPaint.setColor(Color.parseColor("#cfd8dc"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(width);
        progressPaint.setColor(Color.parseColor("#0d98dd"));
    }

    public void setProgress(int progress) {
        // Values outside 0 to 100 are pinned, so 130 draws a full ring and -5 an empty one.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A stroke straddles its path, so insetting by a whole width keeps the ring inside the
        // view.
        float inset = trackPaint.getStrokeWidth();
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(bounds, 0, 360, false, trackPaint);
        // Angle -90 is the top and angles grow clockwise; a progress of 25 gives a 90 degree sweep
        // that ends at the right.
        canvas.drawArc(bounds, -90, 360 * progress / 100f, false, progressPaint);
    }
}
