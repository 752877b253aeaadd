/*
 * Throttles Sophix patch queries: checkHotfixForTime calls checkHotFIx only when more than
 * 1,800,000 ms have passed since the time saved in SpConstants, and every checkHotFIx call saves
 * the current time.
 */
package com.fenrivan.miai.utils

import android.util.Log
import com.blankj.utilcode.util.TimeUtils
import com.fenrivan.miai.mvp_m.constant.SpConstants
import com.taobao.sophix.SophixManager

object HotFixUtils {
    fun checkHotfixForTime() {
        //距上次查询超过30分钟才再次查询
        if (TimeUtils.getNowMills() - SpConstants.last_query_hotfix_date > 30 * 60 * 1000)
            checkHotFIx()
    }

    /**
     * 修复
     */
    fun checkHotFIx() {
        Log.d("HOTFIX", "检测热修复")
        SophixManager.getInstance().queryAndLoadNewPatch()
        SpConstants.last_query_hotfix_date = TimeUtils.getNowMills()
    }
}
