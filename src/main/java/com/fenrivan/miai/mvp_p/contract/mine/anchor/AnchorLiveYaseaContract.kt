/*
 * Both interfaces have empty bodies and add nothing beyond the BaseContract base types.
 */
package com.fenrivan.miai.mvp_p.contract.mine.anchor

import com.fenrivan.miai.base.p.BaseContract

class AnchorLiveYaseaContract {
    interface Presenter<in T> : BaseContract.BasePresenter<T> {

    }

    interface View : BaseContract.BaseView {

    }
}
