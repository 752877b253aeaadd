package com.fenrivan.miai.di.module

import android.app.Activity

import androidx.fragment.app.Fragment

import com.fenrivan.miai.di.scope.FragmentScope

import dagger.Module
import dagger.Provides

/**
 * Supplies the Activity of the fragment passed in at construction to a FragmentScope component.
 */
@Module
class FragmentModule(val fragment: Fragment) {

    @FragmentScope
    @Provides
    fun provideActivity(): Activity {
        return fragment.requireActivity()
    }
}
