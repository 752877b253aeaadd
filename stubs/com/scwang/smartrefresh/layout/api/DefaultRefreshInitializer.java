// Stand-in for SmartRefreshLayout 1.x DefaultRefreshInitializer: configures every new layout.
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

public interface DefaultRefreshInitializer {
    void initialize(Context context, RefreshLayout layout);
}
