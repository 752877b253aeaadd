/*
 * Loads the paged list of user cards and the search filter tags. getCard fills the caller's map
 * with paging parameters, and with a region unless the default city is in use. It treats page 1 as
 * a first load that also drives the loading and error states. getSearchTag reorders the server's
 * tag groups behind two custom entries and trims one group by the current user's sex.
 * requestComple finishes loading once mRequestStack is zero or below.
 */
package com.fenrivan.miai.mvp_p.presenter.home

import com.fadai.mytemplatedemo.rx.rxSchedulerHelper
import com.fenrivan.miai.base.m.BasePageListSubscriver
import com.fenrivan.miai.base.p.RxPresenter
import com.fenrivan.miai.mvp_m.bean.home.miaiuser.MatchmakingSearchBean
import com.fenrivan.miai.mvp_m.bean.home.miaiuser.MiaiUserInfoBean
import com.fenrivan.miai.mvp_m.constant.Constants
import com.fenrivan.miai.mvp_m.constant.SpConstants
import com.fenrivan.miai.mvp_p.contract.home.HomeContract
import com.fenrivan.miai.network.helper.RetrofitHelper
import com.fenrivan.miai.utils.ToastUtils
import javax.inject.Inject

class HomePresenter @Inject constructor(val retrofitHelper: RetrofitHelper) : RxPresenter<HomeContract.View>() ,HomeContract.Presenter<HomeContract.View> {

    /**获取名片接口*/
    override fun getCard(pageNum: Int, page: Int,map : HashMap<String,Any>) {
        // The caller's map is changed in place, so keys written here, including region, stay in it
        // for any later call that reuses the same map.
        map["pageNum"] = pageNum
        map["page"] = page
        // Page 1 counts as a fresh load: only it shows the loading state, and only its result also
        // calls complete or error.
        if(page == 1){
            mView?.showLoading()
        }
        // 未使用默认城市时按当前城市筛选
        if(!SpConstants.mUseDefaltCity){
            map["region"] = SpConstants.mCurrentCityName ?: ""
        }
        val subscribe = retrofitHelper.getMiaiUserList(map)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BasePageListSubscriver<MiaiUserInfoBean>(MiaiUserInfoBean::class.java) {
                override fun onSuccess(t: List<MiaiUserInfoBean>, hasNextPage: Boolean) {
                    mView?.showCardList(t.toMutableList())
                    if (page == 1) {
                        mView?.complete()
                    }
                }

                override fun onFailure(code: String, message: String) {
                    mView?.errorListRequest(message)
                    if (page == 1) {
                        mView?.error(message)
                    }
                }

            })
        addSubscribe(subscribe)
    }

    override fun requestComple() {
        // A negative count is clamped back to 0; while the count is positive, nothing happens.
        if(mRequestStack<= 0){
            mRequestStack = 0
            mView?.complete()
        }
    }


    /**获取筛选框标签*/
    override fun getSearchTag(isShowProgress: Boolean) {
        if(isShowProgress)mView?.showProgressDialog("加载中...")
        val map = hashMapOf<String, Any>("code" to "d2")
        val subscribe = retrofitHelper.getMaiaiFilterInfo(map)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BasePageListSubscriver<MatchmakingSearchBean>(MatchmakingSearchBean::class.java) {
                override fun onSuccess(t: List<MatchmakingSearchBean>, hasNextPage: Boolean) {
                    mView?.hideProgressDialog()
                    var matchmakingSearch: MatchmakingSearchBean? = null
                    var matchmakingTag: MatchmakingSearchBean? = null
                    var maEducationBean: MatchmakingSearchBean? = null
                    val list = ArrayList<MatchmakingSearchBean>()
                    //添加两个自定义选择，身高与年龄
                    list.add(MatchmakingSearchBean("", null, "身高", "", 0, 0, 0, 0, MatchmakingSearchBean.CUSTOM_HEIGHT))
                    list.add(MatchmakingSearchBean("", null, "年龄", "", 0, 0, 0, 0, MatchmakingSearchBean.CUSTOM_AGE))
                    // Only groups coded maEducation, attr5 and maTrait are kept, and they are
                    // appended in that order whatever order the server uses; if a code repeats,
                    // the last group with it wins.
                    t.forEach {
                        if("maTrait" == it.code){
                            val memberBeans = ArrayList<MatchmakingSearchBean.MatchmakingSearchTagBean>()
                            // Walking from the last index down reverses the kept members. With
                            // members [A, GENDER_WOMEN, GENDER_MAN] and a male user, i=2 is
                            // skipped and the result is [GENDER_WOMEN, A]. Null members give the
                            // empty range -1 downTo 0.
                            for(i in (it.members?.size ?: 0)-1 downTo 0){
                                if(it.members!![i].attribute == "A") memberBeans.add(it.members!![i])
                                else when(SpConstants.getUserInfo()?.sex){
                                    "男" ->{ if(it.members!![i].attribute == Constants.GENDER_WOMEN) memberBeans.add(it.members!![i]) }
                                    "女" ->{ if(it.members!![i].attribute == Constants.GENDER_MAN) memberBeans.add(it.members!![i]) }
                                }
                            }
                            matchmakingTag = it
                            // The server's bean itself receives the filtered members, so its
                            // original member list is replaced.
                            matchmakingTag!!.members = memberBeans
                        }
                        if("maEducation" == it.code)maEducationBean = it
                        if("attr5" == it.code)matchmakingSearch = it
                    }
                    if(maEducationBean != null)list.add(maEducationBean!!)
                    if(matchmakingSearch != null)list.add(matchmakingSearch!!)
                    if(matchmakingTag != null)list.add(matchmakingTag!!)
                    mView?.showSearchTag(list,isShowProgress)
                }

                override fun onFailure(code: String, message: String) {
                    mView?.hideProgressDialog()
                    ToastUtils.showMessage(code,message)
                }
            })
        addSubscribe(subscribe)
    }



}
