/*
 * Publishes the running Application in instance from onCreate, and LocalStorage and AppDataStore
 * use it to reach SharedPreferences, so they work only once onCreate has run.
 */
package com.qualaro.robin.kotlin

import android.app.Application
import android.util.Log

import com.qualaro.robin.storage.DatabaseHelper

class MyApplicationKt : Application() {

    var databaseHelper: DatabaseHelper? = null

    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    companion object {
        @JvmStatic
        lateinit var instance: MyApplicationKt

        @JvmStatic
        fun logException(e: Throwable, isError: Boolean) {
            // Writes the whole stack trace under the tag Robin, at error level when isError is
            // true and at warning level otherwise.
            Log.println(if (isError) Log.ERROR else Log.WARN, "Robin", Log.getStackTraceString(e))
        }
    }
}
