/*
 * Dagger qualifier marking the Retrofit on the NetConstants URL that builds OtherService.
 */
package com.fenrivan.miai.di.qualifier

import javax.inject.Qualifier

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.MustBeDocumented

@Qualifier   //注解
@MustBeDocumented  //注解
@Retention(AnnotationRetention.RUNTIME)  //注解
annotation class OtherUrl
