// Stand-in for SmartRefreshHeader 1.x MaterialHeader: a round progress shown while refreshing.
package com.scwang.smartrefresh.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.InternalClassics;

public class MaterialHeader extends InternalClassics<MaterialHeader> implements RefreshHeader {
    private final ProgressBar mProgress;

    public MaterialHeader(Context context) {
        this(context, null);
    }

    public MaterialHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTitleText.setVisibility(View.GONE);
        mProgress = new ProgressBar(context);
        mProgress.setVisibility(View.INVISIBLE);
        addView(mProgress);
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // The spinner shows only in the Refreshing state, unlike the library's header, which also
        // grows into view while the user pulls down.
        mProgress.setVisibility(newState == RefreshState.Refreshing ? View.VISIBLE : View.INVISIBLE);
    }
}
