/*
 * Shows the system splash screen while storing a widget mode and refreshing the app's widgets,
 * then hands off to SplashDelayedTask after one second. The splash stays visible while
 * SplashCallback's condition holds. The delayed task runs on the main looper through the
 * activity's handler.
 */
package com.tallenia.orange.android.activity

import app.wear.data.SplashDelayedTask

import callbacks.SplashCallback

import helpers.AppUtils
import androidx.core.splashscreen.SplashScreen
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen

import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.WindowManager

import androidx.activity.enableEdgeToEdge

import com.tallenia.orange.android.AppTv
import com.tallenia.orange.android.R

import androidx.appcompat.app.AppCompatActivity
import appcompat.ThemeSetup

class ActivitySplash : AppCompatActivity() {

    private val handler = Handler(Looper.myLooper()!!)

    lateinit var splashScreen: SplashScreen

    override fun onCreate(savedInstanceState: Bundle?) {

        // installSplashScreen is called before super.onCreate, as the splash screen library
        // requires.
        splashScreen = installSplashScreen()

        ThemeSetup.prepare()
        window.setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        )
        requestedOrientation = if (!resources.getBoolean(R.bool.isTablet))
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT else ActivityInfo.SCREEN_ORIENTATION_SENSOR

        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        setContentView(R.layout.activity_splash)

        val splashCallback = SplashCallback(2)
        // The splash stays on screen while the callback returns true.
        splashScreen.setKeepOnScreenCondition(splashCallback)


        val settings=(application as AppTv).preferences

        // Store the widget mode, then refresh the widgets
        val editor = settings.context.getSharedPreferences("pref.dat", Context.MODE_PRIVATE).edit()
        editor.putInt("pref_widget_mode", 1)
        editor.apply()

        AppUtils.updateWidgets(applicationContext)

        // Runs one second after onCreate, on the main looper.
        handler.postDelayed(SplashDelayedTask(this, 4), 1000L)
    }
}
