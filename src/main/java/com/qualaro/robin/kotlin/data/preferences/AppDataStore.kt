/*
 * Keeps key-value pairs in its own SharedPreferences file, looked up through the application
 * instance on each access. Booleans are stored as Booleans and other values as text. fetch returns
 * whatever is stored, with its type unchanged, or the default when the key is absent.
 */
package com.qualaro.robin.kotlin.data.preferences

import android.content.Context

import com.qualaro.robin.kotlin.MyApplicationKt

/** The app's own saved values, apart from LocalStorage. */
object AppDataStore {
    private val prefs
        get() = MyApplicationKt.instance.getSharedPreferences("AppDataStore", Context.MODE_PRIVATE)

    fun save(key: String, value: Any?) {
        val editor = prefs.edit()
        if (value is Boolean) editor.putBoolean(key, value) else editor.putString(key, value?.toString())
        editor.apply()
    }

    fun fetch(key: String, default: Any?): Any? = prefs.all[key] ?: default
}
