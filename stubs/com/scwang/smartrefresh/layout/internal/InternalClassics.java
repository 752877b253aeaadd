// Stand-in for SmartRefreshLayout 1.x InternalClassics: base of the classic header/footer, a centred status line.
package com.scwang.smartrefresh.layout.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * Shows only a centred text line; the library's classic header and footer also show an arrow and a
 * progress icon beside it.
 */
@SuppressWarnings("unchecked")
public abstract class InternalClassics<T extends InternalClassics> extends LinearLayout implements RefreshInternal {
    protected TextView mTitleText;
    protected SpinnerStyle mSpinnerStyle = SpinnerStyle.Translate;
    protected int mFinishDuration = 500;

    public InternalClassics(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        mTitleText = new TextView(context);
        addView(mTitleText);
    }

    public T setSpinnerStyle(SpinnerStyle style) {
        mSpinnerStyle = style;
        return (T) this;
    }

    public T setFinishDuration(int delay) {
        mFinishDuration = delay;
        return (T) this;
    }

    @Override public View getView() { return this; }

    @Override public SpinnerStyle getSpinnerStyle() { return mSpinnerStyle; }

    /**
     * The colours are ignored here, whereas the library paints the background with the first
     * colour and the text with the second.
     */
    @Override public void setPrimaryColors(int... colors) { }

    @Override public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) { }

    @Override public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) { }

    @Override public void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight) { }

    @Override public void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) { }

    @Override public int onFinish(RefreshLayout refreshLayout, boolean success) { return mFinishDuration; }

    @Override public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) { }

    @Override public boolean isSupportHorizontalDrag() { return false; }
}
