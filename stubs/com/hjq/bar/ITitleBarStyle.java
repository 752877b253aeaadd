// Stand-in for com.hjq.bar ITitleBarStyle: the look every TitleBar takes from TitleBar.initStyle.
package com.hjq.bar;

import android.graphics.drawable.Drawable;

public interface ITitleBarStyle {
    Drawable getBackground();

    Drawable getBackIcon();

    Drawable getLeftBackground();

    Drawable getRightBackground();

    int getLeftColor();

    int getTitleColor();

    int getRightColor();

    Drawable getLineDrawable();

    int getLineSize();

    int getTitleBarHeight();

    boolean isLineVisible();
}
