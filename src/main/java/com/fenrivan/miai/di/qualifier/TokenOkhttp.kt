/*
 * Dagger qualifier for the OkHttpClient that the TokenUrl Retrofit is built with.
 */
package com.fenrivan.miai.di.qualifier

import javax.inject.Qualifier

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.MustBeDocumented

@Qualifier
@MustBeDocumented
@Retention(AnnotationRetention.RUNTIME)
annotation class TokenOkhttp
