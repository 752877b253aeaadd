package com.fenrivan.miai.mvp_m.bean.mine.anchor

/**
 * 描述：IMiai
 */
class AnchorLiveItemBean
