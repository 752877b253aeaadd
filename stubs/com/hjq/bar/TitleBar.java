// Stand-in for com.hjq.bar TitleBar (the app's variant with three right menus): a title bar view.
package com.hjq.bar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * A left view, a centred title, three right views (right, right1, right2; hidden until shown) and a bottom line,
 * styled by the style given to initStyle.
 */
public class TitleBar extends FrameLayout implements View.OnClickListener {
    private static ITitleBarStyle sStyle;

    private final TextView mLeftView, mTitleView, mRightView, mRight1View, mRight2View;
    private final View mLineView;
    private OnTitleBarListener mListener;

    public static void initStyle(ITitleBarStyle style) {
        sStyle = style;
    }

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        // Layout attributes such as the title and the left and right text or icons are not read
        // from attrs here, unlike the library's TitleBar.
        super(context, attrs);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        mLeftView = newText(context, pad);
        addView(mLeftView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.START));
        mTitleView = newText(context, pad);
        mTitleView.setTextSize(18);
        addView(mTitleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        LinearLayout right = new LinearLayout(context);
        mRight2View = newText(context, pad);
        mRight1View = newText(context, pad);
        mRightView = newText(context, pad);
        for (TextView view : new TextView[]{mRight2View, mRight1View, mRightView}) {
            view.setVisibility(GONE);
            right.addView(view, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        addView(right, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END));
        mLineView = new View(context);
        // With no style given to initStyle, this stub leaves the views unstyled with a one-pixel
        // line, while the library falls back to its light style.
        ITitleBarStyle style = sStyle;
        addView(mLineView, new LayoutParams(LayoutParams.MATCH_PARENT, style == null ? 1 : style.getLineSize(), Gravity.BOTTOM));
        if (style != null) {
            setBackground(style.getBackground());
            setLeftDrawable(style.getBackIcon());
            mLeftView.setBackground(style.getLeftBackground());
            for (TextView view : new TextView[]{mRight2View, mRight1View, mRightView}) view.setBackground(style.getRightBackground());
            setLeftColor(style.getLeftColor());
            setTitleColor(style.getTitleColor());
            setRightColor(style.getRightColor());
            mLineView.setBackground(style.getLineDrawable());
            setLineVisible(style.isLineVisible());
        }
        if (style != null) setMinimumHeight(style.getTitleBarHeight());
        for (View view : new View[]{mLeftView, mTitleView, mRightView, mRight1View, mRight2View}) view.setOnClickListener(this);
    }

    private static TextView newText(Context context, int pad) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setPadding(pad, 0, pad, 0);
        view.setSingleLine();
        return view;
    }

    @Override
    public void onClick(View v) {
        if (mListener == null) return;
        if (v == mLeftView) mListener.onLeftClick(v);
        else if (v == mTitleView) mListener.onTitleClick(v);
        else if (v == mRightView) mListener.onRightClick(v);
        else if (v == mRight1View) mListener.onRight1Click(v);
        else if (v == mRight2View) mListener.onRight2Click(v);
    }

    public TitleBar setOnTitleBarListener(OnTitleBarListener listener) {
        mListener = listener;
        return this;
    }

    public TitleBar setTitle(CharSequence title) {
        mTitleView.setText(title);
        return this;
    }

    public CharSequence getLeftTitle() { return mLeftView.getText(); }

    public void setLeftTitle(CharSequence text) { mLeftView.setText(text); }

    public CharSequence getRightTitle() { return mRightView.getText(); }

    public void setRightTitle(CharSequence text) { mRightView.setText(text); }

    public CharSequence getRight1Title() { return mRight1View.getText(); }

    public void setRight1Title(CharSequence text) { mRight1View.setText(text); }

    public CharSequence getRight2Title() { return mRight2View.getText(); }

    public void setRight2Title(CharSequence text) { mRight2View.setText(text); }

    private Drawable drawable(int id) {
        return id == 0 ? null : ContextCompat.getDrawable(getContext(), id);
    }

    private void setLeftDrawable(Drawable icon) {
        mLeftView.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
    }

    public TitleBar setLeftIcon(int id) { setLeftDrawable(drawable(id)); return this; }

    public TitleBar setRightIcon(int id) { mRightView.setCompoundDrawablesWithIntrinsicBounds(drawable(id), null, null, null); return this; }

    public TitleBar setRight1Icon(int id) { mRight1View.setCompoundDrawablesWithIntrinsicBounds(drawable(id), null, null, null); return this; }

    public TitleBar setRight2Icon(int id) { mRight2View.setCompoundDrawablesWithIntrinsicBounds(drawable(id), null, null, null); return this; }

    public TitleBar setLeftColor(int color) { mLeftView.setTextColor(color); return this; }

    public TitleBar setTitleColor(int color) { mTitleView.setTextColor(color); return this; }

    public TitleBar setRightColor(int color) {
        for (TextView view : new TextView[]{mRight2View, mRight1View, mRightView}) view.setTextColor(color);
        return this;
    }

    public TitleBar setLineColor(int color) { mLineView.setBackgroundColor(color); return this; }

    public TitleBar setLineVisible(boolean visible) { mLineView.setVisibility(visible ? VISIBLE : INVISIBLE); return this; }

    public void showLeftMenu() { mLeftView.setVisibility(VISIBLE); }

    public void hideLeftMenu() { mLeftView.setVisibility(GONE); }

    public void showRightMenu() { mRightView.setVisibility(VISIBLE); }

    public void hideRightMenu() { mRightView.setVisibility(GONE); }

    public void showRight1Menu() { mRight1View.setVisibility(VISIBLE); }

    public void hideRight1Menu() { mRight1View.setVisibility(GONE); }

    public void showRight2Menu() { mRight2View.setVisibility(VISIBLE); }

    public void hideRight2Menu() { mRight2View.setVisibility(GONE); }

    public TextView getLeftView() { return mLeftView; }

    public TextView getTitleView() { return mTitleView; }

    public TextView getRightView() { return mRightView; }

    public TextView getRight1View() { return mRight1View; }

    public TextView getRight2View() { return mRight2View; }
}
