// Stand-in for ImmersionBar 2.x (com.gyf.barlibrary): hands every call on to the served ImmersionBar 3 (com.gyf.immersionbar).
package com.gyf.barlibrary;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

public class ImmersionBar {
    private final com.gyf.immersionbar.ImmersionBar mBar;
    private final Fragment mFragment;

    private ImmersionBar(com.gyf.immersionbar.ImmersionBar bar, Fragment fragment) {
        mBar = bar;
        mFragment = fragment;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(com.gyf.immersionbar.ImmersionBar.with(activity), null);
    }

    public static ImmersionBar with(Fragment fragment) {
        return new ImmersionBar(com.gyf.immersionbar.ImmersionBar.with(fragment), fragment);
    }

    public static ImmersionBar with(DialogFragment dialogFragment) {
        return new ImmersionBar(com.gyf.immersionbar.ImmersionBar.with(dialogFragment), dialogFragment);
    }

    public ImmersionBar statusBarDarkFont(boolean isDarkFont, float statusAlpha) {
        mBar.statusBarDarkFont(isDarkFont, statusAlpha);
        return this;
    }

    public ImmersionBar statusBarColor(int statusBarColor) {
        mBar.statusBarColor(statusBarColor);
        return this;
    }

    public ImmersionBar titleBar(View view) {
        mBar.titleBar(view);
        return this;
    }

    public ImmersionBar keyboardEnable(boolean enable) {
        mBar.keyboardEnable(enable);
        return this;
    }

    public void init() {
        mBar.init();
    }

    /** ImmersionBar 3 releases an Activity's bar by itself; a fragment's is released here. */
    public void destroy() {
        if (mFragment != null) com.gyf.immersionbar.ImmersionBar.destroy(mFragment);
    }
}
