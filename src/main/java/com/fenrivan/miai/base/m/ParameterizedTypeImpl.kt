/*
 * Presents List<clazz> to reflection readers such as Gson: raw type List, no owner, and the single
 * argument clazz.
 */
package com.fenrivan.miai.base.m

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * The type List<clazz>, for Gson.
 */
class ParameterizedTypeImpl(private val clazz: Class<*>) : ParameterizedType {
    override fun getRawType(): Type = List::class.java
    override fun getOwnerType(): Type? = null
    override fun getActualTypeArguments(): Array<Type> = arrayOf(clazz)
}
