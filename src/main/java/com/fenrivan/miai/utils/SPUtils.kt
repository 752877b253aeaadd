package com.fenrivan.miai.utils

import com.google.gson.Gson

/**
 * The app's SharedPreferences: blankj's SPUtils calls plus objects stored as JSON.
 */
class SPUtils private constructor(private val sp: com.blankj.utilcode.util.SPUtils) {

    companion object {
        private val gson = Gson()

        @JvmStatic
        fun getInstance() = SPUtils(com.blankj.utilcode.util.SPUtils.getInstance())
    }

    fun getString(key: String, defaultValue: String): String = sp.getString(key, defaultValue)
    fun getBoolean(key: String, defaultValue: Boolean) = sp.getBoolean(key, defaultValue)
    fun getInt(key: String, defaultValue: Int) = sp.getInt(key, defaultValue)
    fun getLong(key: String, defaultValue: Long) = sp.getLong(key, defaultValue)

    fun put(key: String, value: String, isCommit: Boolean = false) = sp.put(key, value, isCommit)
    fun put(key: String, value: Boolean, isCommit: Boolean = false) = sp.put(key, value, isCommit)
    fun put(key: String, value: Int, isCommit: Boolean = false) = sp.put(key, value, isCommit)
    fun put(key: String, value: Long, isCommit: Boolean = false) = sp.put(key, value, isCommit)

    /**
     * The object stored under key as JSON, or defaultValue when none is stored or it does not
     * parse. isCommit is kept for the callers (it only matters for writes).
     */
    fun <T> getObjectWithJson(key: String, clazz: Class<T>, defaultValue: T?, isCommit: Boolean = false): T? {
        val json = sp.getString(key, "")
        if (json.isEmpty()) return defaultValue
        return try {
            gson.fromJson(json, clazz) ?: defaultValue
        } catch (e: Exception) {
            defaultValue
        }
    }

    /** Stores value as JSON; null removes the key. */
    fun putObjectWithJson(key: String, value: Any?, isCommit: Boolean = false) {
        if (value == null) sp.remove(key, isCommit) else sp.put(key, gson.toJson(value), isCommit)
    }
}
