/*
 * Singleton holder for handling banner clicks, given a BannerBean and an optional activity.
 */
package com.fenrivan.miai.utils.helper

import androidx.appcompat.app.AppCompatActivity
import com.fenrivan.miai.mvp_m.bean.BannerBean

object BannerHelper {

    fun clickBanner(banner: BannerBean, activity: AppCompatActivity?){

    }
}
