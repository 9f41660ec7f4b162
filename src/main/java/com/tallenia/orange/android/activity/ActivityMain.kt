/*
 * Hosts the main remote-control screen and is where channel changes and key presses are sent to
 * the background worker. onCreate sets up insets, the vibrator, ConfigurationUtils and the
 * MainFragment, and opens the premium dialog if the launching intent asks for it. switchChannel
 * and sendCommand both vibrate first. If the user lacks premium for the request, they stop at
 * PremiumDialog. Otherwise they start and bind a worker that isn't running, then hand the request
 * over to it, 1000 ms later when the worker was just started. onPause reports backgrounding to the
 * worker, and onResume restarts a stopped worker with two MainDelayedTask steps.
 */
package com.tallenia.orange.android.activity

import insets.InsetsListener

import helpers.AppUtils

import helpers.ConfigurationUtils
import helpers.MainDelayedTask

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.media.AudioAttributes
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Vibrator
import android.os.VibratorManager
import android.view.WindowManager

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat

import androidx.activity.enableEdgeToEdge

import fragments.MainFragment

import com.tallenia.orange.android.AppTv
import com.tallenia.orange.android.R
import com.tallenia.orange.android.model.api.Channel
import com.tallenia.orange.android.model.tv.Command

import androidx.appcompat.app.AppCompatActivity
import appcompat.ThemeSetup

import haptics.VibrationEffects

import premium.PremiumDialog

import services.ServiceHelper

import tasks.TaskRunnable

class ActivityMain : AppCompatActivity()
{
    override fun onConfigurationChanged(newConfig: Configuration)
    {
        super.onConfigurationChanged(newConfig)
        // utilsConfiguration is assigned in onCreate, which runs before any configuration change
        // reaches the activity.
        utilsConfiguration.update(newConfig)
    }

    override fun onPause()
    {
        // Tell the worker when the app went to the background
        val serviceIntent= Intent("a_worker_samsung_tv")
        serviceIntent.setPackage(packageName)
        serviceIntent.putExtra("cmd", "cmd_background")
        // The worker receives the moment the activity left the foreground, in epoch milliseconds.
        serviceIntent.putExtra("p_time", System.currentTimeMillis())
        sendBroadcast(serviceIntent)

        super.onPause()
    }

    var state = 0
    override fun onResume() {
        super.onResume()

        if (!AppUtils.isWorkerRunning(applicationContext)) {
            // Start the worker and schedule the follow-up tasks
            AppUtils.startWorker(applicationContext)
            var delay = 1000L
            // MainDelayedTask step 0 runs 1000 ms after resume and step 1 at 1000 + 1500 = 2500
            // ms.
            handler.postDelayed(MainDelayedTask(this, 0), delay)
            delay += 1500L
            handler.postDelayed(MainDelayedTask(this, 1), delay)

        } else {
            // With the worker already running, restoreState is called before refreshState.
            ServiceHelper.restoreState(this)
            ServiceHelper.refreshState(this)
        }
    }

    /**
     * Short haptic tick given before each channel or key request; any exception is swallowed,
     * including the one a lateinit vibrator throws if onCreate hasn't set it yet.
     */
    fun vibrate()
    {
        try
        {
            // On API 26 and later, the effect from VibrationEffects is played with alarm usage
            // attributes; older releases get a fixed 5 ms vibration.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            {
                val attributes = AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_ALARM)
                    .build()

                vibrator.vibrate(VibrationEffects.createEffect(), attributes)
            }
            else
            {
                @Suppress("DEPRECATION")
                vibrator.vibrate(5L)
            }
        }
        catch (e: Exception) {
            // Haptic feedback is optional, failures are ignored
        }
    }

    fun switchChannel(channel: Channel)
    {
        vibrate()

        // Any preferred language other than pl maps to fr; for example de gives fr, so a
        // non-premium user then gets the premium dialog.
        val languageCode = if ((application as AppTv).preferences.getPreferredLanguage() == "pl") "pl" else "fr"

        // Channel switching outside the Polish edition needs premium
        if (!(application as AppTv).preferences.isPremium() && languageCode == "fr")
        {
            val parameters = Bundle()
            val dialog_premium = PremiumDialog()
            dialog_premium.arguments = parameters
            dialog_premium.show(supportFragmentManager, "f_premium")
            return
        }

        // A worker that is not running is started and gets the channel a second later, as keys do.
        val starting = !AppUtils.isWorkerRunning(this@ActivityMain)
        if (starting)
        {
            AppUtils.startWorker(this@ActivityMain)
            AppUtils.bindWorker(this@ActivityMain)
        }

        val serviceIntent= Intent("a_worker_samsung_tv")
        serviceIntent.setPackage(packageName)
        serviceIntent.putExtra("cmd", "cmd_channel")
        serviceIntent.putExtra("p_channel", channel.index)
        // The lambda captures the intent already built, so a delayed send carries the same channel
        // index.
        if (starting) handler.postDelayed({ sendBroadcast(serviceIntent) }, 1000L) else sendBroadcast(serviceIntent)
    }

    override fun onCreate(bundle: Bundle?)
    {
        ThemeSetup.prepare()
        window.setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        )
        requestedOrientation = if (!resources.getBoolean(R.bool.isTablet))
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT else ActivityInfo.SCREEN_ORIENTATION_SENSOR

        super.onCreate(bundle)
        enableEdgeToEdge()

        setContentView(R.layout.activity_main)

        val content_container = findViewById<ConstraintLayout>(R.id.l_main)
        // The insets request is served on a later layout pass, by which time the listener set on
        // the next line is in place.
        ViewCompat.requestApplyInsets(content_container)
        ViewCompat.setOnApplyWindowInsetsListener(content_container, InsetsListener(this, 2))

        // API 31 and later take the default vibrator from VibratorManager; earlier versions use
        // the deprecated VIBRATOR_SERVICE lookup.
        vibrator = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
        {
            val vibratorManager = getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
            vibratorManager.defaultVibrator
        }
        else
        {
            @Suppress("DEPRECATION")
            getSystemService(VIBRATOR_SERVICE) as Vibrator
        }

        utilsConfiguration = ConfigurationUtils(this, 1)

        val parameters = Bundle()
        val fragment = MainFragment()
        fragment.arguments = parameters
        val transaction = supportFragmentManager.beginTransaction()
        // Replaces whatever is in p_fr with a fresh MainFragment tagged f_main;
        // commitAllowingStateLoss lets the commit go ahead even after state was saved.
        transaction.replace(R.id.p_fr, fragment, "f_main")
        transaction.addToBackStack("f_main")
        transaction.commitAllowingStateLoss()

        if (intent.getBooleanExtra("o_premium", false))
        {
            val fPremiumParameters = Bundle()
            val dialog_premium = PremiumDialog()
            dialog_premium.arguments = fPremiumParameters
            dialog_premium.show(supportFragmentManager, "f_premium")
            // Clearing the extra keeps later reads of this intent from opening the dialog again.
            intent.removeExtra("o_premium")
        }
    }

    /**
     * Main-looper handler; sendCommand in the companion can use it because companion code may
     * reach the class's private members.
     */
    private val handler = Handler(Looper.myLooper()!!)

    lateinit var vibrator: Vibrator

    lateinit var utilsConfiguration: ConfigurationUtils

    companion object
    {
        // Static entry point for other classes; it vibrates before the premium check, so even a
        // blocked key gives feedback.
        @JvmStatic
        fun sendCommand(activity: ActivityMain, command: Command)
        {
            activity.vibrate()

            // Power and navigation keys need premium
            if (!(activity.application as AppTv).preferences.isPremium())
            {
                // Only power and the four arrow keys are gated; every other Command falls to the
                // else branch and is sent.
                when(command) {
                    Command.KEY_POWER,
                    Command.KEY_LEFT,
                    Command.KEY_RIGHT,
                    Command.KEY_UP,
                    Command.KEY_DOWN
                    -> {
                        val parameters = Bundle()
                        val dialog_premium = PremiumDialog()
                        dialog_premium.arguments = parameters
                        dialog_premium.show(activity.supportFragmentManager, "f_premium")
                        return
                    }
                    else -> {}
                }
            }

            if (!AppUtils.isWorkerRunning(activity))
            {
                AppUtils.startWorker(activity)
                AppUtils.bindWorker(activity)
                // Give the worker time to start before handing over the key, as the widgets do
                activity.handler.postDelayed(TaskRunnable(14, activity, command), 1000L)
                // Returns so the key isn't also broadcast now; delivery is left to the posted
                // TaskRunnable.
                return
            }

            val serviceIntent= Intent("a_worker_samsung_tv")
            serviceIntent.setPackage(activity.packageName)
            serviceIntent.putExtra("cmd", "cmd_key")
            // The Command itself travels as the p_key extra.
            serviceIntent.putExtra("p_key", command)
            activity.sendBroadcast(serviceIntent)
        }
    }
}
