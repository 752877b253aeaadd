/*
 * Dagger module that exposes the Activity passed to its constructor as an ActivityScope binding
 * for injection.
 */
package com.fenrivan.miai.di.module

import android.app.Activity

import com.fenrivan.miai.di.scope.ActivityScope

import dagger.Module
import dagger.Provides

@Module
class ActivityModule(val activity: Activity) {
    @ActivityScope
    @Provides
    fun provideActivity(): Activity {
        return activity
    }
}
