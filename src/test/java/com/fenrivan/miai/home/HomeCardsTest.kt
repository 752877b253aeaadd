package com.fenrivan.miai.home

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenrivan.miai.R
import com.fenrivan.miai.mvp_v.MyMainActivity
import com.fenrivan.miai.mvp_v.home.MiaiUserDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class HomeCardsTest {

    private fun cardTexts(rv: RecyclerView, pos: Int): List<String> {
        rv.scrollToPosition(pos)
        shadowOf(Looper.getMainLooper()).idle()
        return texts(rv.layoutManager!!.findViewByPosition(pos))
    }

    @Test
    fun approvedMemberPagesThroughCardsAndOpensOne() {
        signIn("1")
        val home = Robolectric.buildActivity(MyMainActivity::class.java).setup().get().mHomeFragment!!
        val rv = home.requireView().findViewById<RecyclerView>(R.id.recycler)
        val header = home.requireView().findViewById<TextView>(R.id.tv_home_matchmaker_name)
        waitFor("cards") { home.mData.size == 3 && header.text.isNotEmpty() }
        assertEquals("红娘周红娘为你推荐（今日第1位/2）", header.text.toString())
        assertEquals("王芳", cardTexts(rv, 0)[0])
        assertEquals(listOf("没有更多了...", "重新加载"), cardTexts(rv, 2))

        // one card a page: the last card asks for the next page until one comes back short
        home.mPageNum = 1
        home.onRefresh()
        waitFor("page 1") { home.mData.size == 2 }
        rv.smoothScrollToPosition(1)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        waitFor("page 2") { home.mData.size == 3 }
        assertEquals("赵敏", cardTexts(rv, 1)[0])
        assertEquals(listOf("加载中..."), cardTexts(rv, 2))

        rv.scrollToPosition(0)
        shadowOf(Looper.getMainLooper()).idle()
        rv.layoutManager!!.findViewByPosition(0)!!.performClick()
        assertEquals("3", started().single { it.component?.className == MiaiUserDetailActivity::class.java.name }.getStringExtra("id"))
    }

    @Test
    fun cityPickerSwitchesTheCityAndTheCards() {
        signIn("1")
        val home = Robolectric.buildActivity(MyMainActivity::class.java).setup().get().mHomeFragment!!
        val v = home.requireView()
        val city = v.findViewById<TextView>(R.id.tv_home_city)
        waitFor("cards") { home.mData.size == 3 }
        fun pick(name: String) {
            v.findViewById<View>(R.id.view_home_to_city).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            val picker = ShadowAlertDialog.getLatestAlertDialog()
            val items = (0 until picker.listView.adapter.count).map { picker.listView.adapter.getItem(it).toString() }
            shadowOf(picker).clickOnItem(items.indexOf(name))
        }
        // a hot city the city search does not know: the switch fails and the city stays
        pick("西安市")
        waitFor("failure") { ShadowToast.getTextOfLatestToast() == "城市切换失败" }
        assertEquals("深圳市", city.text.toString())

        pick("北京市")
        waitFor("北京市") { city.text.toString() == "北京市" && home.mData.isEmpty() && texts(v).contains("该城市暂未有相亲会员\n换个城市试试哦！~~") }
        assertEquals(View.INVISIBLE, v.findViewById<View>(R.id.refresh).visibility)

        pick("全国")
        waitFor("全国") { city.text.toString() == "全国" && home.mData.size == 5 }
        assertEquals(listOf("王芳", "陈静", "刘洋", "赵敏"), home.mData.take(4).map { it.singlerName })
    }

    @Test
    fun filterDialogNarrowsTheCardsAndResetClearsIt() {
        signIn("1")
        val home = Robolectric.buildActivity(MyMainActivity::class.java).setup().get().mHomeFragment!!
        waitFor("cards and tags") { home.mData.size == 3 && home.mDialogData.size == 5 }
        fun open(): View {
            home.requireView().findViewById<View>(R.id.rtv_home_filter).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            return home.mSearchFilterDialog!!.requireView()
        }
        var d = open()
        val rows = d.findViewById<RecyclerView>(R.id.rv_matchmaking_search)
        assertEquals(listOf("身高", "年龄", "学历", "住房", "性格"), (0..4).map { texts(rows.layoutManager!!.findViewByPosition(it))[0] })
        // the height range typed the wrong way round is swapped before it is sent
        val height = rows.layoutManager!!.findViewByPosition(0)!!
        height.findViewById<EditText>(R.id.ret_machmaking_search_dialog_item_input1).setText("170")
        height.findViewById<EditText>(R.id.ret_machmaking_search_dialog_item_input2).setText("165")
        d.findViewById<View>(R.id.rtv_matchmaking_search_submit).performClick()
        waitFor("filtered") { home.mData.size == 2 }
        assertEquals("赵敏", home.mData[0].singlerName)
        assertEquals(listOf(165, 170), home.mDialogData[0].let { listOf(it.customHeightMin, it.customHeightMax) })

        d = open()
        d.findViewById<View>(R.id.rtv_matchmaking_search_reset).performClick()
        waitFor("reset") { home.mData.size == 3 }
    }
}
