/*
 * Declares the Dagger component that injects dependencies into the app's activity-level screens.
 * Dagger generates an implementation that is built from an AppComponent instance plus an
 * ActivityModule, so the bindings AppComponent exposes and those from ActivityModule are both
 * available here. A screen builds the component and then calls the inject overload for its own
 * class. Its @Inject members are only filled after that call.
 */
package com.fenrivan.miai.di.component

import android.app.Activity

import com.fenrivan.miai.di.module.ActivityModule
import com.fenrivan.miai.di.scope.ActivityScope
import com.fenrivan.miai.mvp_v.MyMainActivity
import com.fenrivan.miai.mvp_v.activity.MiaiActivityDetailActivity
import com.fenrivan.miai.mvp_v.activity.MiaiActivityListActivity
import com.fenrivan.miai.mvp_v.activity.MiaiActivityListFragment
import com.fenrivan.miai.mvp_v.activity.live.LiveIntroduceActivity
import com.fenrivan.miai.mvp_v.activity.live.LiveUserListActivity
import com.fenrivan.miai.mvp_v.activity.live.MiaiLiveActivity
import com.fenrivan.miai.mvp_v.activity.live.MiaiLiveListActivity
import com.fenrivan.miai.mvp_v.app.ShareActivity
import com.fenrivan.miai.mvp_v.home.MiaiUserDetailActivity
import com.fenrivan.miai.mvp_v.home.UserFilterListActivity
import com.fenrivan.miai.mvp_v.login.PerfectUserInfoActivity
import com.fenrivan.miai.mvp_v.login.SystemActivity
import com.fenrivan.miai.mvp_v.login.login.LoginActivity
import com.fenrivan.miai.mvp_v.login.wechat.WxBindCaptchaActivity
import com.fenrivan.miai.mvp_v.login.welcome.ForegroundAdvActivity
import com.fenrivan.miai.mvp_v.login.welcome.WelcomeActivity
import com.fenrivan.miai.mvp_v.message.MessageSendActivity
import com.fenrivan.miai.mvp_v.mine.InfoEnteringActivity
import com.fenrivan.miai.mvp_v.mine.IntroduceEditActivity
import com.fenrivan.miai.mvp_v.mine.MatchmakerActivity
import com.fenrivan.miai.mvp_v.mine.MyAuthActivity
import com.fenrivan.miai.mvp_v.mine.PhotoUploadActivity
import com.fenrivan.miai.mvp_v.mine.UserInfoActivity
import com.fenrivan.miai.mvp_v.mine.UserListActivity
import com.fenrivan.miai.mvp_v.mine.anchor.AnchorLiveListActivity
import com.fenrivan.miai.mvp_v.mine.anchor.AnchorLiveYaseaActivity
import com.fenrivan.miai.mvp_v.mine.anchor.CameraPusherActivity
import com.fenrivan.miai.mvp_v.mine.auth.Auth1Activity
import com.fenrivan.miai.mvp_v.mine.auth.Auth2Activity
import com.fenrivan.miai.mvp_v.mine.auth.Auth3Activity
import com.fenrivan.miai.mvp_v.mine.auth.AuthPrivilegeActivity
import com.fenrivan.miai.mvp_v.mine.auth.AuthTipActivity
import com.fenrivan.miai.mvp_v.mine.auth.TagCheckActivity

import dagger.Component

@ActivityScope
@Component(dependencies = arrayOf(AppComponent::class), modules = arrayOf(ActivityModule::class))
interface ActivityComponent {

    /**
     * Exposes the Activity binding to any holder of the component; Dagger fails at compile time
     * unless ActivityModule or AppComponent supplies it.
     */
    fun getActivity(): Activity

    /**
     * Dagger chooses members injection by the declared parameter type. Passing a subclass here
     * fills only the members visible on this type, so each screen class needs its own overload.
     */
    fun inject(miaiActivityDetailActivity: MiaiActivityDetailActivity)

    fun inject(miaiActivityListActivity: MiaiActivityListActivity)

    /**
     * The same fragment type is also listed in FragmentComponent. The component the fragment
     * builds decides whether ActivityModule or FragmentModule supplies its dependencies.
     */
    fun inject(miaiActivityListFragment: MiaiActivityListFragment)

    fun inject(cameraPusherActivity: CameraPusherActivity)

    fun inject(activity: MyMainActivity)

    fun inject(miaiUserDetailActivity: MiaiUserDetailActivity)

    fun inject(systemActivity: SystemActivity)

    fun inject(activity: WelcomeActivity)

    fun inject(userFilterListActivity: UserFilterListActivity)

    fun inject(shareActivity: ShareActivity)

    fun inject(anchorLiveListActivity: AnchorLiveListActivity)

    fun inject(liveIntroduceActivity: LiveIntroduceActivity)

    fun inject(messageSendActivity: MessageSendActivity)

    fun inject(loginActivity: LoginActivity)

    fun inject(anchorLiveYaseaActivity: AnchorLiveYaseaActivity)

    fun inject(wxBindCaptchaActivity: WxBindCaptchaActivity)

    fun inject(miaiLiveActivity: MiaiLiveActivity)

    fun inject(miaiLiveListActivity: MiaiLiveListActivity)

    fun inject(infoEnteringActivity: InfoEnteringActivity)

    fun inject(liveUserListActivity: LiveUserListActivity)

    fun inject(userInfoActivity: UserInfoActivity)

    fun inject(introduceEditActivity: IntroduceEditActivity)

    fun inject(perfectUserInfoActivity: PerfectUserInfoActivity)

    fun inject(photoUploadActivity: PhotoUploadActivity)

    fun inject(authPrivilegeActivity: AuthPrivilegeActivity)

    fun inject(authTipActivity: AuthTipActivity)

    fun inject(auth1Activity: Auth1Activity)

    /**
     * Parameter names play no part; the Auth2Activity and Auth3Activity overloads are told apart
     * only by type.
     */
    fun inject(auth1Activity: Auth2Activity)

    fun inject(auth1Activity: Auth3Activity)

    fun inject(myAuthActivity: MyAuthActivity)

    fun inject(matchmakerActivity: MatchmakerActivity)

    fun inject(tagCheckActivity: TagCheckActivity)

    fun inject(userListActivity: UserListActivity)

    fun inject(activity: ForegroundAdvActivity)

}
