/*
 * Hosts the connect screen: onCreate fixes phones to portrait, builds a ConnectFragment whose
 * isTutorial argument comes from the o_tutorial extra, and puts it in the layout's container. The
 * lifecycle callbacks talk to the background worker only through broadcasts limited to this
 * package. onPause reports the moment the app left the foreground. onResume either starts a
 * stopped worker and queues two ConnectDelayedTask steps on the main looper, or sends the same
 * command with -1 as the time. ConfigurationUtils is created in onCreate and gets every
 * configuration change afterwards.
 */
package com.tallenia.orange.android.activity

import helpers.AppUtils

import helpers.ConfigurationUtils
import helpers.ConnectDelayedTask

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.WindowManager


import androidx.activity.enableEdgeToEdge

import fragments.ConnectFragment

import androidx.appcompat.app.AppCompatActivity
import appcompat.ThemeSetup

import com.tallenia.orange.android.R

class ActivityConnect : AppCompatActivity() {

    /**
     * Bound to the looper of the thread that constructs the activity, which is the main thread, so
     * posted tasks run on the UI thread; the !! throws if that thread has no looper.
     */
    private val handler: Handler = Handler(Looper.myLooper()!!)

    lateinit var utilsConfiguration: ConfigurationUtils

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Relies on onCreate having assigned utilsConfiguration; reading a lateinit before that
        // throws.
        utilsConfiguration.update(newConfig)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        ThemeSetup.prepare()
        window.setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        )
        // Phones (isTablet false) are fixed to portrait and tablets follow the sensor; like the
        // theme and window flags, this is set before super.onCreate.
        requestedOrientation = if (!resources.getBoolean(R.bool.isTablet))
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT else ActivityInfo.SCREEN_ORIENTATION_SENSOR

        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        setContentView(R.layout.activity_connect)

        val isTutorial = intent.getBooleanExtra("o_tutorial", false)

        utilsConfiguration = ConfigurationUtils(this, 0)

        val parameters = Bundle()
        parameters.putBoolean("isTutorial", isTutorial)
        val fragment = ConnectFragment()
        fragment.arguments = parameters
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(2131361811, fragment, "f_main")
        transaction.addToBackStack("f_main")
        transaction.commitAllowingStateLoss()
    }

    override fun onPause() {
        // Tell the worker when the app went to the background
        val serviceIntent= Intent("a_worker_samsung_tv")
        // setPackage limits delivery of this implicit broadcast to receivers in this app's
        // package.
        serviceIntent.setPackage(packageName)
        serviceIntent.putExtra("cmd", "cmd_background")
        serviceIntent.putExtra("p_time", System.currentTimeMillis())
        sendBroadcast(serviceIntent)

        super.onPause()
    }
    override fun onResume() {
        super.onResume()

        var delay=1000L
        if (!AppUtils.isWorkerRunning(applicationContext)) {
            // Start the worker and schedule the follow-up tasks
            AppUtils.startWorker(applicationContext)

            // The first task runs 1000 ms after resume and the second at 1000 + 1500 = 2500 ms.
            handler.postDelayed(ConnectDelayedTask(this, 0), delay)
            delay += 1500L

            handler.postDelayed(ConnectDelayedTask(this, 1), delay)
        }
        else
        {
            val serviceIntent= Intent("a_worker_samsung_tv")
            serviceIntent.setPackage(packageName)
            serviceIntent.putExtra("cmd", "cmd_background")
            // Same command as onPause, but with -1 in place of a timestamp, sent only when the
            // worker is already running.
            serviceIntent.putExtra("p_time", -1L)
            sendBroadcast(serviceIntent)
        }
    }
}
