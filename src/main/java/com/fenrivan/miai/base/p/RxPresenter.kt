/*
 * Base presenter that holds the attached view and collects RxJava subscriptions, so detachView
 * both drops the view and disposes every pending request.
 */
package com.fenrivan.miai.base.p

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

open class RxPresenter<T : BaseContract.BaseView>:BaseContract.BasePresenter<T> {

    var mRequestStack=0

    var mCompositeDisposable: CompositeDisposable?=null

    var mView:T?=null


    open fun start(){

    }
    open fun requestComple(){

    }
    fun unScbcribe(){

        mCompositeDisposable?.dispose()
    }

    /**
     * The CompositeDisposable is created lazily on the first subscription, so a presenter that
     * never subscribes allocates none.
     */
    fun addSubscribe(disposable: Disposable){
        if (mCompositeDisposable==null){
            mCompositeDisposable=CompositeDisposable()
        }
        mCompositeDisposable?.add(disposable)
    }
    fun removeSubscribe(disposable: Disposable){

        mCompositeDisposable?.remove(disposable)
    }

    override fun attachView(view: T) {
        this.mView=view
    }

    override fun detachView() {
       this.mView=null
        unScbcribe()
    }

    override fun isViewAttached(): Boolean {
       // True from attachView until detachView.
       return this.mView!=null
    }
}
