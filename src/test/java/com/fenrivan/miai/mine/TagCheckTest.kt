/*
 * Builds TagCheckActivity from three tags with "t3" preselected, shows that deselecting every tag
 * makes submit refuse, then picks "t1" and "t2" and reads the result back.
 */
package com.fenrivan.miai.mine

import android.app.Activity
import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.fenrivan.miai.R
import com.fenrivan.miai.TestApp
import com.fenrivan.miai.mvp_m.bean.home.miaiuser.MatchmakingSearchBean.MatchmakingSearchTagBean
import com.fenrivan.miai.mvp_v.mine.auth.TagCheckActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Picking character tags: toggles, none refused, the picks returned. */
@RunWith(RobolectricTestRunner::class)
class TagCheckTest {
    @Test
    fun picksAreReturned() {
        TestApp.app()
        val all = arrayListOf(MatchmakingSearchTagBean("t1", "A", "温柔"), MatchmakingSearchTagBean("t2", "A", "开朗"), MatchmakingSearchTagBean("t3", "A", "稳重"))
        val intent = Intent(TestApp.app(), TagCheckActivity::class.java)
                .putParcelableArrayListExtra("all_tags", all).putParcelableArrayListExtra("select_tags", arrayListOf(all[2]))
        val a = Robolectric.buildActivity(TagCheckActivity::class.java, intent).setup().get()
        val rv = a.findViewById<RecyclerView>(R.id.rv_tc_list)
        // Tapping row 2 deselects "t3", the only pick, so nothing is picked and submit is refused.
        Mine.tap(Mine.row(rv, 2))
        Mine.tap(a, R.id.rtv_tc_submit)
        assertEquals("请选择性格特点", ShadowToast.getTextOfLatestToast())
        // Picks "t1" and "t2"; the result returns RESULT_OK with them under "select_tags".
        Mine.tap(Mine.row(rv, 0)); Mine.tap(Mine.row(rv, 1))
        Mine.tap(a, R.id.rtv_tc_submit)
        assertEquals(Activity.RESULT_OK, shadowOf(a).resultCode)
        val picks = shadowOf(a).resultIntent.getParcelableArrayListExtra<MatchmakingSearchTagBean>("select_tags")!!
        // The picks are compared as a set, so their order in the result does not matter.
        assertEquals(setOf("t1", "t2"), picks.map { it.memberCode }.toSet())
    }
}
