package com.fenrivan.miai.mvp_m.bean.home

/**
 * 首页活动详情
 */
class MiaiActivityBean
