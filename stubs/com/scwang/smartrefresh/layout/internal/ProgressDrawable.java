// Stand-in for SmartRefreshLayout 1.x ProgressDrawable: a turning arc while started.
package com.scwang.smartrefresh.layout.internal;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

public class ProgressDrawable extends Drawable implements Animatable {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mRunning;

    public ProgressDrawable() {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(4);
        mPaint.setColor(0xff666666);
    }

    @Override
    public void draw(Canvas canvas) {
        // One 270-degree arc turns once per second (0.36 degrees per ms, so 250 ms gives 90
        // degrees), redrawn each frame; the library draws a ring of spokes instead.
        float angle = mRunning ? (SystemClock.uptimeMillis() % 1000) * 0.36f : 0;
        canvas.drawArc(new RectF(getBounds()), angle, 270, false, mPaint);
        if (mRunning) invalidateSelf();
    }

    @Override public void start() { mRunning = true; invalidateSelf(); }

    @Override public void stop() { mRunning = false; }

    @Override public boolean isRunning() { return mRunning; }

    @Override public void setAlpha(int alpha) { mPaint.setAlpha(alpha); }

    @Override public void setColorFilter(ColorFilter colorFilter) { mPaint.setColorFilter(colorFilter); }

    @Override public int getOpacity() { return PixelFormat.TRANSLUCENT; }
}
