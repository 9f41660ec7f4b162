/*
 * Creates the AppSettings that other classes reach through the application object, then checks a
 * flag in the private pref.dat preferences. If the flag is set, realmReady becomes true at once;
 * if not, realmReady stays false and a DeferredActionRunnable is started on a new thread.
 */
package com.tallenia.orange.android

import android.content.Context
import android.app.Application
import app.ui.DeferredActionRunnable
import app.wear.data.AppSettings

class AppTv : Application() {
    lateinit var preferences: AppSettings
    var realmReady: Boolean = false

    override fun onCreate() {
        super.onCreate()
        val context = applicationContext
        preferences = AppSettings(context, 0)
        val prefName = "pref.dat"
        val key = "prefRealmCreatedV2" + "remote_userV4.realm"
        val prefs = preferences.context.getSharedPreferences(prefName, Context.MODE_PRIVATE)
        if (prefs.getBoolean(key, false)) {
            realmReady = true
        } else {
            val action = DeferredActionRunnable(this, 8)
            Thread(action).start()
        }
    }

    companion object {
        val INITIAL_STATE = 0
    }
}
