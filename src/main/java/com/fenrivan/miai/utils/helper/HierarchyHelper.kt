/*
 * Gates features on the authentication flags stored in SpConstants. Each instance carries a module
 * code. isAccordLevel picks the flag for that module and can show a dialog when the user is not
 * authorized. The dialog text is looked up by module code, or replaced by the pending-review
 * message while authentication is in progress. Its button goes through toAuth, which opens the
 * auth screen chosen by user_auth_status.
 */
package com.fenrivan.miai.utils.helper

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.fenrivan.miai.R
import com.fenrivan.miai.mvp_m.constant.SpConstants
import com.fenrivan.miai.mvp_v.mine.auth.Auth2Activity
import com.fenrivan.miai.mvp_v.mine.auth.AuthPrivilegeActivity
import com.fenrivan.miai.widget.dialog.MyDialog

class HierarchyHelper(var moduleCode: Int) {

    val IMG = R.mipmap.pipeihongniang

    /**
     * 判断是否符合权限等级
     *
     */
    fun isAccordLevel(isAutoShowDialog: Boolean = false, activity: Activity? = null): Boolean {
        var isAuth = false

        // Modules 2 (activity) and 1 (matchmaker) check isAuth2; all others check isAuth. For
        // example, moduleCode 4 uses isAuth.
        if (moduleCode == MD_ACTIVITY || moduleCode == MD_MATCHMAKER) {
            isAuth = SpConstants.isAuth2
        }else
            isAuth = SpConstants.isAuth

        return when {
            isAuth -> true
            else -> {
                // The dialog appears only when both the flag is set and an activity is given; the
                // result is false either way.
                if (isAutoShowDialog && activity != null) show(activity)
                false
            }
        }
    }

    fun show(activity: Activity) {
        // Codes missing from MD_AUTH_MAP, such as MD_AUTHING (0), get an empty message.
        var msg = MD_AUTH_MAP[(moduleCode)] ?: ""

        var left = "去认证"
        // While authentication is pending, the button reads "确定" instead of "去认证", but it still
        // calls toAuth.
        if (SpConstants.isAuthing) {
            msg = MSG_AUTHING
            left = "确定"
        }
        MyDialog(activity, MyDialog.STYLE_2)
                .setMessage(msg)
                .setIcon(IMG)
                .setPositiveButton(left, object : MyDialog.OnDialogListener {
                    override fun onTrigger(myDialog: MyDialog) {
                        toAuth(activity)
                    }

                }).show()
    }


    //有Fragment的请求使用
    fun show(context: Context, fragment: Fragment, msg: String) {
        // This variant takes its message from the caller and always opens AuthPrivilegeActivity
        // through the fragment, without checking user_auth_status.
        MyDialog(context, MyDialog.STYLE_2)
                .setMessage(msg)
                .setIcon(IMG)
                .setPositiveButton("去认证", object : MyDialog.OnDialogListener {
                    override fun onTrigger(myDialog: MyDialog) {
                        val intent = Intent(context, AuthPrivilegeActivity::class.java)
                        fragment.startActivity(intent)
                    }

                }).show()
    }

    companion object {

        val MD_AUTHING = 0

        val MD_MATCHMAKER = 1
        val MSG_MATCHMAKER = "您还未绑定任何红娘，完成认证后\n平台为你匹配专属红娘～"

        val MSG_AUTHING = "您的认证已提交，请联系红娘审核～"

        val MD_MY_AUTH = 3
        val MSG_MY_AUTH = "您还未认证，完成认证后可查看认证信息"

        val MD_USER_DETAIL = 4
        val MSG_USER_DETAIL = "您还未认证，完成认证后可查看更多信息"

        val MD_MSG = 5
        val MSG_MSG = "您还未认证，完成认证后可使用私信功能"

        val MD_ACTIVITY = 2
        val MSG_ACTIVITY = "您还未认证，暂时无法报名！"


        /**
         * Maps module codes 1, 3, 4, 5 and 2 to their prompts.
         */
        var MD_AUTH_MAP: HashMap<Int, String> = hashMapOf(
                Pair(MD_MATCHMAKER, MSG_MATCHMAKER),
                Pair(MD_MY_AUTH, MSG_MY_AUTH),
                Pair(MD_USER_DETAIL, MSG_USER_DETAIL),
                Pair(MD_MSG, MSG_MSG),
                Pair(MD_ACTIVITY, MSG_ACTIVITY)
        )

        /**
         * 跳转认证
         */
        fun toAuth(activity: Activity) {
            // "0" opens AuthPrivilegeActivity and "1" opens Auth2Activity; any other value opens
            // nothing.
            when (SpConstants.user_auth_status) {
                "0" ->
                    activity.startActivity(Intent(activity, AuthPrivilegeActivity::class.java))

                "1" ->
                    activity.startActivity(Intent(activity, Auth2Activity::class.java))
            }
        }
    }


}
