package com.fenrivan.miai.widget.keyboard

object ReflectionUtils {

    /** Calls the method name(parameterTypes) declared on obj's class or a superclass, whatever its visibility. */
    fun invokeMethod(obj: Any, name: String, parameterTypes: Array<Class<*>>, args: Array<Any?>): Any? {
        var c: Class<*>? = obj.javaClass
        while (c != null) {
            try {
                val m = c.getDeclaredMethod(name, *parameterTypes)
                m.isAccessible = true
                return m.invoke(obj, *args)
            } catch (e: NoSuchMethodException) {
                c = c.superclass
            }
        }
        throw NoSuchMethodException(name)
    }
}
