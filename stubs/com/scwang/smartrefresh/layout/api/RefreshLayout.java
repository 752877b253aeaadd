// Stand-in for SmartRefreshLayout 1.x RefreshLayout: the layout as headers, footers and listeners see it.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface RefreshLayout {
    RefreshLayout setEnableScrollContentWhenLoaded(boolean enabled);

    RefreshState getState();
}
