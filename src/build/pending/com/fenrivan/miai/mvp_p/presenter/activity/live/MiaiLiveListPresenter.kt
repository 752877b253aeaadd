// Placeholder until the file at this path in src/main/java is listed in src/build/main-sources.txt
package com.fenrivan.miai.mvp_p.presenter.activity.live

class MiaiLiveListPresenter @javax.inject.Inject constructor(val retrofitHelper: com.fenrivan.miai.network.helper.RetrofitHelper) :
    com.fenrivan.miai.base.p.RxPresenter<com.fenrivan.miai.base.p.BaseContract.BaseView>()
