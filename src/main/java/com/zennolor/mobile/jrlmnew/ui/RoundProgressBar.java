/*
 * Draws a gray ring, a white arc sweeping clockwise from the top in proportion to progress, and
 * the percentage centered inside the ring.
 */
package com.zennolor.mobile.jrlmnew.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度条（大图加载进度），进度0-100，中间显示百分比。可在非主线程调用setProgress
 */
public class RoundProgressBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(int progress) {
        // Out-of-range values are clamped, so 150 shows 100 and -5 shows 0. postInvalidate
        // schedules the redraw on the UI thread from any thread.
        this.progress = Math.max(0, Math.min(100, progress));
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Stroke is width/12, and the radius leaves one stroke inside the smaller side: a 120x120
        // view gives stroke 10 and r = 60 - 10 = 50.
        float stroke = getWidth() / 12f;
        float r = Math.min(getWidth(), getHeight()) / 2f - stroke;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.DKGRAY);
        canvas.drawCircle(cx, cy, r, paint);
        paint.setColor(Color.WHITE);
        oval.set(cx - r, cy - r, cx + r, cy + r);
        // -90 starts the arc at twelve o'clock; progress 45 sweeps 360 * 45 / 100 = 162 degrees.
        canvas.drawArc(oval, -90, 360f * progress / 100, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(r * 0.6f);
        paint.setTextAlign(Paint.Align.CENTER);
        // Shifting by half of descent plus ascent puts the text's vertical middle on cy.
        canvas.drawText(progress + "%", cx, cy - (paint.descent() + paint.ascent()) / 2, paint);
    }
}
