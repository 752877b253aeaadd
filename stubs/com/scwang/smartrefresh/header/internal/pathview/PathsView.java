// Stand-in for SmartRefreshHeader 1.x PathsView (an arrow drawn from SVG paths): a plain view.
package com.scwang.smartrefresh.header.internal.pathview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class PathsView extends View {
    public PathsView(Context context) {
        super(context);
    }

    public PathsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
