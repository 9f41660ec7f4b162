package com.tallenia.orange.android.activity

import splash.SplashScreenController

import app.wear.data.SplashDelayedTask

import callbacks.SplashCallback

import helpers.AppUtils
import common.SplashScreen

import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.WindowManager

import edge.WindowSetup

import com.tallenia.orange.android.AppTv
import com.tallenia.orange.android.R

import appcompat.BaseActivity
import appcompat.ThemeSetup

class ActivitySplash : BaseActivity() {

    private val handler = Handler(Looper.myLooper()!!)

    lateinit var splashScreen: SplashScreenController

    override fun onCreate(savedInstanceState: Bundle?) {

        // The splash screen is installed before the theme and super.onCreate run.
        splashScreen = SplashScreenController(this)
        (splashScreen.screen as SplashScreen).install()

        ThemeSetup.prepare()
        window.setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        )
        requestedOrientation = if (!resources.getBoolean(R.bool.isTablet))
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT else ActivityInfo.SCREEN_ORIENTATION_SENSOR

        super.onCreate(savedInstanceState)
        WindowSetup.enable(this)

        setContentView(R.layout.activity_splash)

        val splashCallback = SplashCallback(2)
        (splashScreen.screen as SplashScreen).setKeepOnScreenCondition(splashCallback)


        val settings=(application as AppTv).preferences

        // Store the widget mode, then refresh the widgets
        val editor = settings.context.getSharedPreferences("pref.dat", Context.MODE_PRIVATE).edit()
        editor.putInt("pref_widget_mode", 1)
        editor.apply()

        AppUtils.updateWidgets(applicationContext)

        // The follow-up task runs 1000 ms after creation.
        handler.postDelayed(SplashDelayedTask(this, 4), 1000L)
    }
}
