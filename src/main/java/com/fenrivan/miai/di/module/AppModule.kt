package com.fenrivan.miai.di.module

import com.fenrivan.miai.MyApplication

import dagger.Module

/**
 * Holds the application the app graph is built for.
 */
@Module
class AppModule(val application: MyApplication)
