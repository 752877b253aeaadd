/*
 * Dagger scope annotation; each binding it marks gets one instance per component carrying it.
 */
package com.fenrivan.miai.di.scope

import javax.inject.Scope

import kotlin.annotation.AnnotationRetention

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class FragmentScope
