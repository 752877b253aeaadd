/*
 * Dagger component for fragments and one dialog, built from an AppComponent plus a FragmentModule.
 * Its FragmentScope bindings are created once per built instance.
 */
package com.fenrivan.miai.di.component

import android.app.Activity

import com.fenrivan.miai.di.module.FragmentModule
import com.fenrivan.miai.di.scope.FragmentScope
import com.fenrivan.miai.mvp_v.activity.MiaiActivityListFragment
import com.fenrivan.miai.mvp_v.home.HomeFragment
import com.fenrivan.miai.mvp_v.home.MatchmakingSearchFilterDialog
import com.fenrivan.miai.mvp_v.message.MessageHomeFragment
import com.fenrivan.miai.mvp_v.mine.MineFragment

import dagger.Component

/**
 * 注入 Fragment
 */

@FragmentScope
@Component(dependencies = arrayOf(AppComponent::class), modules = arrayOf(FragmentModule::class))
interface FragmentComponent {

    /**
     * The exposed dependency is an Activity, which FragmentModule or AppComponent must supply.
     */
    fun getActivity(): Activity

    fun inject(miaiActivityListFragment: MiaiActivityListFragment)

    fun inject(fragment: HomeFragment)

    fun inject(mineFragment: MineFragment)

    fun inject(fragment: MessageHomeFragment)

    fun inject(matchmakingSearchFilterDialog: MatchmakingSearchFilterDialog)
}
