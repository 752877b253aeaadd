// Stand-in for com.hjq.bar BaseTitleBarStyle: a style with plain defaults that subclasses override.
package com.hjq.bar.style;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.hjq.bar.ITitleBarStyle;

public class BaseTitleBarStyle implements ITitleBarStyle {
    protected Context mContext;

    public BaseTitleBarStyle(Context context) {
        mContext = context;
    }

    protected int getColor(int id) {
        return ContextCompat.getColor(mContext, id);
    }

    protected Drawable getDrawable(int id) {
        return ContextCompat.getDrawable(mContext, id);
    }

    protected int dp(float dp) {
        return (int) (dp * mContext.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override public Drawable getBackground() { return new ColorDrawable(Color.WHITE); }

    @Override public Drawable getBackIcon() { return null; }

    @Override public Drawable getLeftBackground() { return null; }

    @Override public Drawable getRightBackground() { return null; }

    @Override public int getLeftColor() { return 0xFF666666; }

    @Override public int getTitleColor() { return 0xFF222222; }

    @Override public int getRightColor() { return 0xFF666666; }

    @Override public Drawable getLineDrawable() { return new ColorDrawable(0xFFECECEC); }

    @Override public int getLineSize() { return 1; }

    @Override public int getTitleBarHeight() { return dp(56); }

    @Override public boolean isLineVisible() { return true; }
}
