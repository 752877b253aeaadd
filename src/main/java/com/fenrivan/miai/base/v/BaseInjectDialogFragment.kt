/*
 * Base dialog fragment with a Dagger-injected presenter, built from the application component and
 * a FragmentModule wrapping this fragment, and detached in onDestroy before the superclass runs.
 */
package com.fenrivan.miai.base.v

import com.fenrivan.miai.MyApplication
import com.fenrivan.miai.base.p.BaseContract
import com.fenrivan.miai.di.component.DaggerFragmentComponent
import com.fenrivan.miai.di.component.FragmentComponent
import com.fenrivan.miai.di.module.FragmentModule
import javax.inject.Inject

abstract class BaseInjectDialogFragment<T:BaseContract.BasePresenter<*>> :BaseDialogFragment(){

    @Inject
    lateinit var  mPresenter:T

    fun getFragmentModule() = FragmentModule(this)

    /**
     * Each access builds a fresh component rather than caching one.
     */
    val mFragmentComponent: FragmentComponent get() {
        val  component= DaggerFragmentComponent.builder()
           .appComponent(MyApplication.app.mAppComponent)
           .fragmentModule(getFragmentModule())
           .build()
        return component
    }

    override fun onDestroy() {
        mPresenter.detachView()
        super.onDestroy()
    }
}
