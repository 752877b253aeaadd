/*
 * Negative integer tags that mark refresh, load-more, default and default-loading requests.
 */
package com.fenrivan.miai.mvp_m.constant

object TagContants {


    var TAG_REFRESH: Int = -1
    var TAG_LOADMORE: Int = -2
    var TAG_DEFAULT: Int = -3

    /**
     * 默认显示加载中使用的tag
     */
    var TAG_LOADING_DEFAULT: Int = -100
}
