// Placeholder until the file at this path in src/main/java is listed in src/build/main-sources.txt
package com.fenrivan.miai.mvp_v

abstract class MyMainActivity : com.fenrivan.miai.base.v.BaseInjectActivity<com.fenrivan.miai.mvp_p.presenter.MyMainPresenter>() {
    abstract fun onCityChange(newCity: String)
    abstract fun locationSuccess(isLocation: Boolean)
    companion object {
        fun openMainActivity(activity: android.app.Activity, isFinishThis: Boolean, intent: android.content.Intent) {
            activity.startActivity(intent)
            if (isFinishThis) activity.finish()
        }
    }
}
