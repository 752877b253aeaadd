// Stand-in for Aliyun Sophix SophixManager (hot-fix service): plain, a patch query only logs.
package com.taobao.sophix;

import android.util.Log;

public class SophixManager {
    private static final SophixManager INSTANCE = new SophixManager();

    public static SophixManager getInstance() {
        return INSTANCE;
    }

    public void queryAndLoadNewPatch() {
        Log.d("Sophix", "queryAndLoadNewPatch: no hot-fix service here");
    }
}
