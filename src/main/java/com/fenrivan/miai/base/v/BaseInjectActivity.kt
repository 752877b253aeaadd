/*
 * Base activity whose presenter is injected by Dagger through an activity component built from the
 * application component and an ActivityModule wrapping this activity; the presenter is detached
 * when the activity is destroyed.
 */
package com.fenrivan.miai.base.v

import com.fenrivan.miai.MyApplication
import com.fenrivan.miai.base.p.BaseContract
import com.fenrivan.miai.di.component.ActivityComponent
import com.fenrivan.miai.di.component.DaggerActivityComponent
import com.fenrivan.miai.di.module.ActivityModule
import javax.inject.Inject

abstract class BaseInjectActivity<T:BaseContract.BasePresenter<*>>: BaseActivity() {

    @Inject
    lateinit var mPresenter: T

    protected fun getMActivityModule() = ActivityModule(this)

    /**
     * Each read builds a new component.
     */
    protected val mActivityComponent: ActivityComponent get() {
     val  component=DaggerActivityComponent.builder()
                .appComponent(MyApplication.app.mAppComponent)
                .activityModule(getMActivityModule())
                .build()
        return component
    }

    override fun onDestroy() {
        mPresenter.detachView()

        super.onDestroy()
    }

}
