/*
 * Runs a long-lived foreground WorkManager job that finds TVs on the local network through Connect
 * SDK discovery, picks the requested or default stored TV, and sends it buffered commands. doWork
 * posts the notification, then calls workerRun, which takes the wake and Wi-Fi locks, registers a
 * package-local broadcast receiver and starts discovery. After that, doWork blocks its own thread
 * in a 5-second sleep loop until onStopped or stopWorker sets stopped. Timed steps are posted to a
 * main-looper Handler, and several methods debounce by removing and re-posting the same runnable.
 * Fields such as currentTv, commandBuffer, the lock flags and the subscriptions are shared by the
 * doWork thread, main-thread handler callbacks and the receiver.
 */
package com.tallenia.orange.android.worker

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ServiceInfo
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import android.util.Log
import android.widget.RemoteViews
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.work.ForegroundInfo
import androidx.work.Worker
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.tallenia.orange.android.activity.ActivitySplash
import com.tallenia.orange.android.model.tv.Cmd
import com.tallenia.orange.android.model.tv.Tv
import com.connectsdk.device.ConnectableDevice
import com.connectsdk.discovery.DiscoveryManager
import com.connectsdk.discovery.DiscoveryProvider
import com.connectsdk.service.DeviceService
import com.connectsdk.service.command.ServiceSubscription
import com.google.common.util.concurrent.ListenableFuture
import command.CommandTask
import java.security.KeyManagementException
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import java.util.HashMap
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import lists.TvListType
import app.wear.data.AppSettings
import receiver.RefreshTask
import tasks.ChannelLoader
import tasks.IconLoader
import tasks.TvRunnable
import tasks.WorkerRunnable

/**
 * WorkManager creates this class, and each new instance resets the persisted widget flags, the
 * found-TV list and the saved state in init before any work runs.
 */
class WorkerTV(
    context: Context,
    workerParameters: WorkerParameters
) : Worker(context, workerParameters) {

    //--- Service
    var subscription: ServiceSubscription? = null
    /**
     * Both subscriptions are released only by deviceDisconnect, which unsubscribes each non-null
     * one and nulls it so a second call does nothing.
     */
    var subscription1: ServiceSubscription? = null

    //--- Params
    var lastActivityTime: Long = 0L
    /**
     * The doWork loop polls this flag, so setting it to true ends the job within one 5-second
     * sleep.
     */
    var stopped: Boolean = false
    var receiver: RefreshTask? = null
    /**
     * Holds the last future returned by getForegroundInfoAsync; stopWorker releases resources and
     * cancels the job only when this is non-null.
     */
    var future: ListenableFuture<ForegroundInfo>? = null
    var preConnectTask: TvRunnable? = null
    /**
     * Ensures that scheduleCheck starts its extra thread at most once per worker instance.
     */
    var threadStarted: Boolean = false
    var powerManager: PowerManager? = null
    var wakeLock: PowerManager.WakeLock? = null
    var wifiManager: WifiManager? = null
    var wifiLock: WifiManager.WifiLock? = null
    /**
     * Both held flags record the outcome of the last set call that did not throw, so onStopped
     * releases only locks that were taken.
     */
    var wifiLockHeld: Boolean = false
    var wakeLockHeld: Boolean = false
    var currentTv: Tv? = null
    /**
     * scheduleCheck returns immediately while this is false.
     */
    var running = false
    /**
     * The handler runs on the main looper, so every posted runnable runs on the main thread, not
     * on the thread blocked in doWork.
     */
    val handler = Handler(Looper.getMainLooper())
    /**
     * These runnables are single instances so that removeCallbacks can cancel a pending run before
     * it is posted again, which keeps at most one copy queued.
     */
    val checkRunnable = WorkerRunnable(this, 3)
    val sendRunnable = WorkerRunnable(this, 4)
    /**
     * This is a FIFO queue that sendCommandFromBuffer drains from index 0, one entry per pass.
     */
    val commandBuffer = arrayListOf<Cmd>()
    val foundDevices = arrayListOf<Tv>()
    /**
     * 5 * 60 * 1000 = 300000 ms, the idle limit that widgetCheck compares against
     * lastActivityTime.
     */
    val timeoutMs = 5 * 60 * 1000
    val widgetRunnable = WorkerRunnable(this, 5)
    val settings: AppSettings

    init {
        Log.i("WorkerTV", "create")
        // Both editors write the same "pref.dat" file; apply() saves asynchronously, so the reset
        // is not guaranteed on disk when the constructor returns.
        settings = AppSettings(context, 2)
        //--- Reset widget state
        val editor = context.getSharedPreferences("pref.dat", Context.MODE_PRIVATE).edit()
        editor.putBoolean("pref_widget_power", false)
        editor.apply()
        val editor2 = context.getSharedPreferences("pref.dat", Context.MODE_PRIVATE).edit()
        editor2.putInt("pref_widget_mode", 1)
        editor2.apply()
        // Starts each instance with an empty found list and blank saved state, so values left by
        // an earlier run are not reused.
        settings.saveTvList(ArrayList<Tv>(), TvListType.FOUND)
        settings.saveState("", 0L, "")
    }

    /**
     * Builds the notification synchronously and returns an already completed future, keeping a
     * reference that stopWorker checks.
     */
    override fun getForegroundInfoAsync(): ListenableFuture<ForegroundInfo> {
        val created = CallbackToFutureAdapter.getFuture { it.set(createForegroundInfo()) }
        future = created
        return created
    }

    /**
     * WorkManager calls this when the job is cancelled or stopped. Unregistering is wrapped
     * because the receiver may be null or already unregistered, and that call throws.
     */
    override fun onStopped() {
        Log.i("WorkerTV", "onStopped")
        stopped = true
        //--- Locks
        if (wifiLockHeld) setWifiLock(false)
        if (wakeLockHeld) setWakeLock(false)
        try {
            applicationContext.unregisterReceiver(receiver)
        } catch (ignored: java.lang.Exception) { }
    }

    //--- Start
    override fun doWork(): Result {
        try {
            //--- Start
            Log.i("WorkerTV", "doWork")
            // Promotes the job to the foreground with the notification before the locks, receiver
            // and discovery are set up.
            val fi = createForegroundInfo()
            setForegroundAsync(fi)
            workerRun()
            // Returning from doWork would end the job, so this loop holds the thread. An interrupt
            // is only printed, and the loop keeps going until stopped is true.
            while (!stopped) {
                try {
                    Thread.sleep(5000)
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
            }
            try {
                applicationContext.unregisterReceiver(receiver)
            } catch (e: java.lang.Exception) { }
            // setWakeLock and setWifiLock catch exceptions, so releasing here after onStopped
            // already released the locks does not escape.
            setWakeLock(false)
            setWifiLock(false)
            return Result.success()
        } catch (e: java.lang.Exception) {
            // Any exception during setup reports failure, which WorkManager does not retry.
            return Result.failure()
        }
    }

    /**
     * Debounces checks: each call pushes checkRunnable 2000 ms later, so a burst of calls results
     * in one run, 2 s after the last call.
     */
    fun scheduleCheck() {
        if (!running) return
        if (!threadStarted) {
            threadStarted = true
            Thread(WorkerRunnable(this, 7)).start()
        }
        handler.removeCallbacks(checkRunnable)
        handler.postDelayed(checkRunnable, 2000)
    }

    //--- Methods
    fun preConnect(tv: Tv?) {
        if (tv == null)
            return
        Log.i("WorkerTV", "preConnect: " + tv.device.getFriendlyName() + " ip: " + tv.device.getIpAddress())
        // Only the most recently requested TV is pre-connected, because a new request cancels the
        // pending task and restarts the 1500 ms delay.
        preConnectTask?.let { handler.removeCallbacks(it) }
        preConnectTask = TvRunnable(this, tv, 0)
        handler.postDelayed(preConnectTask!!, 1500)
    }

    //--- Find
    fun findTv(deviceId: Long) {
        Log.i("WorkerTV", "findTv($deviceId)")
        //--- Check
        if (!DiscoveryManager.isInstance())
            DiscoveryManager.init(applicationContext)
        DiscoveryManager.getInstance().setPairingLevel(DiscoveryManager.PairingLevel.ON)
        // A negative id with a TV already chosen means the current TV is reloaded. Its fresh copy
        // is looked up in the stored user list by deviceListId, and the old object is kept if no
        // entry matches.
        if (currentTv != null && deviceId < 0) {
            for (tv in settings.getTvList(TvListType.USER)) {
                if (tv.deviceListId == currentTv!!.deviceListId) {
                    currentTv = tv
                    break
                }
            }
            preConnect(currentTv)
            return
        }

        //--- Get from prefs
        val id = if (deviceId > 0) deviceId else settings.getDefaultTvId()
        if (id == 0L) return
        for (tv in settings.getTvList(TvListType.USER)) {
            if (tv.deviceListId == id) {
                preConnect(tv)
                return
            }
        }
    }

    //--- Ongoing
    fun createForegroundInfo(): ForegroundInfo {
        // On API 34 and later, the foreground type must be given and the connected-device type is
        // used. Both branches reuse notification id 1339, so later updates replace the same
        // notification.
        return if (Build.VERSION.SDK_INT >= 34) {
            ForegroundInfo(1339, buildNotification(), ServiceInfo.FOREGROUND_SERVICE_TYPE_CONNECTED_DEVICE)
        } else {
            ForegroundInfo(1339, buildNotification(), 0)
        }
    }

    //------------------------------------------------------------------------------------------
    fun buildNotification(): Notification {
        var channelId = "n_app_01"
        val context = applicationContext
        val title: String = "service"

        //--- Setup
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Notification channels exist only from API 26. Creating the same channel id again does
        // not reset an existing channel's importance, which the user may have changed.
        if (Build.VERSION.SDK_INT >= 26) {
            val name: CharSequence = title
            val importance = NotificationManager.IMPORTANCE_MIN
            val channel = NotificationChannel(channelId, name, importance)
            channel.setShowBadge(false)
            channel.enableVibration(false)
            notificationManager.createNotificationChannel(channel)
        }

        //--- Notification
        val builder = NotificationCompat.Builder(context, channelId)
        builder.setContentTitle("service")
        builder.priority = NotificationCompat.PRIORITY_HIGH
        builder.setSmallIcon(2131755052) //R.mipmap.appicon_sym
        // This overrides the priority set two lines above, so PRIORITY_MAX takes effect, and only
        // on devices below API 26 where channels do not apply.
        builder.priority = NotificationCompat.PRIORITY_MAX
        //---

        //--- Components
        val remoteLay = RemoteViews(context.packageName, 2131558536)//R.layout.note4
        val remoteLayBig = RemoteViews(context.packageName, 2131558535)//R.layout.note3

        //--- Replay
        val resultIntent = Intent(context, ActivitySplash::class.java)
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)

        //--- Pi
        val splashIntent = Intent(context, ActivitySplash::class.java)
        splashIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        splashIntent.putExtra("o_premium", true)
        //--- Pi
        val splashPendingIntent = if (Build.VERSION.SDK_INT < 31) {
            PendingIntent.getActivity(context, 699, splashIntent, PendingIntent.FLAG_UPDATE_CURRENT)
        } else {
            PendingIntent.getActivity(context, 699, splashIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        }

        //--- Disconnect command
        val settingsIntent = Intent("a_worker_samsung_tv")
        settingsIntent.setPackage(context.packageName)
        settingsIntent.putExtra("cmd", "cmd_disconnect")

        //--- Disconnect
        val cmdPendingIntentStop: PendingIntent?
        if (Build.VERSION.SDK_INT < 31) {
            cmdPendingIntentStop =
                PendingIntent.getBroadcast(context, 610, settingsIntent, PendingIntent.FLAG_UPDATE_CURRENT)
        } else {
            cmdPendingIntentStop =
                PendingIntent.getBroadcast(context, 610, settingsIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        }
        // The compact layout uses request codes 610 and 604 and the big layout uses 725 and 717.
        // The same intent with different codes yields separate PendingIntents rather than one
        // shared record.
        remoteLay.setOnClickPendingIntent(2131361895, cmdPendingIntentStop)
        //--- Splash
        remoteLay.setOnClickPendingIntent(
            2131361896,
            if (Build.VERSION.SDK_INT < 31) {
                PendingIntent.getActivity(context, 604, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT)
            } else {
                PendingIntent.getActivity(context, 604, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            }
        )
        //--- Text
        val tvName = currentTv
        if (tvName == null) {
            remoteLay.setTextViewText(2131361897, "")
        } else {
            val n = tvName.getName()
            remoteLay.setTextViewText(2131361897, n)
        }

        //--- Disconnect
        if (Build.VERSION.SDK_INT < 31) {
            remoteLayBig.setOnClickPendingIntent(
                2131361895,
                PendingIntent.getBroadcast(context, 725, settingsIntent, PendingIntent.FLAG_UPDATE_CURRENT)
            )
        } else {
            remoteLayBig.setOnClickPendingIntent(
                2131361895,
                PendingIntent.getBroadcast(context, 725, settingsIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            )
        }
        //--- Splash
        remoteLayBig.setOnClickPendingIntent(
            2131361896,
            if (Build.VERSION.SDK_INT < 31) {
                PendingIntent.getActivity(context, 717, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT)
            } else {
                PendingIntent.getActivity(context, 717, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            }
        )
        //--- Text
        val tv2 = currentTv
        if (tv2 == null) {
            remoteLayBig.setTextViewText(2131361897, "")
        } else {
            val n = tv2.name
            remoteLayBig.setTextViewText(2131361897, n)
        }

        //--- Build
        if (Build.VERSION.SDK_INT >= 31) {
            builder.setStyle(NotificationCompat.DecoratedCustomViewStyle())
            builder.setCustomContentView(remoteLay)
            builder.setCustomBigContentView(remoteLayBig)
        } else {
            builder.setCustomContentView(remoteLay)
            builder.setCustomBigContentView(remoteLayBig)
        }

        //--- Notification
        return builder.build()
    }

    /**
     * Only drops the subscriptions, and only when a current TV with a device is set. It neither
     * clears currentTv nor closes the device connection.
     */
    fun deviceDisconnect() {
        Log.i("WorkerTV", "deviceDisconnect")
        if (currentTv != null && currentTv!!.device != null) {
            //--- Unsubscribe
            if (subscription != null) {
                subscription!!.unsubscribe()
                subscription = null
            }
            if (subscription1 != null) {
                subscription1!!.unsubscribe()
                subscription1 = null
            }
        }
    }

    var searching = false
    val discoveryListener: ChannelLoader = ChannelLoader(this)
    val iconLoader: IconLoader = IconLoader(this)

    /**
     * Resets found results, stops any running search and unregisters the two service-to-provider
     * mappings, then registers them again, empties the manager's device maps and starts the next
     * step after a 400 ms delay.
     */
    fun find() {
        Log.i("WorkerTV", "find")
        if (!DiscoveryManager.isInstance())
            DiscoveryManager.init(applicationContext)
        val saved = arrayListOf<Tv>()
        settings.saveTvList(saved, TvListType.FOUND)
        foundDevices.clear()
        //--- Stop
        if (DiscoveryManager.getInstance().isSearching()) {
            DiscoveryManager.getInstance().removeListener(discoveryListener)
            DiscoveryManager.getInstance().stop()

            //--- Remove
            val deviceClasses = HashMap<String, String>()
            deviceClasses["com.connectsdk.service.DLNAService"] =
                "com.connectsdk.discovery.provider.SSDPDiscoveryProvider"
            deviceClasses["com.connectsdk.service.DIALService"] =
                "com.connectsdk.discovery.provider.SSDPDiscoveryProvider"

            // A missing class is only printed, and the loop moves on to the other mapping.
            for ((key, value) in deviceClasses.entries) {
                try {
                    DiscoveryManager.getInstance()
                        .unregisterDeviceService(Class.forName(key), Class.forName(value))
                } catch (e: ClassNotFoundException) {
                    e.printStackTrace()
                }
            }
        }
        //--- Find
        val deviceClasses = HashMap<String, String>()
        deviceClasses["com.connectsdk.service.DLNAService"] =
            "com.connectsdk.discovery.provider.SSDPDiscoveryProvider"
        deviceClasses["com.connectsdk.service.DIALService"] =
            "com.connectsdk.discovery.provider.SSDPDiscoveryProvider"

        for ((key, value) in deviceClasses.entries) {
            try {
                // Class.forName returns an untyped Class, so the casts are needed to match
                // registerDeviceService's bounded parameters.
                @Suppress("UNCHECKED_CAST")
                DiscoveryManager.getInstance().registerDeviceService(
                    Class.forName(key) as Class<out DeviceService>,
                    Class.forName(value) as Class<out DiscoveryProvider>
                )
            } catch (e: ClassNotFoundException) {
                e.printStackTrace()
            }
        }

        //--- Clear
        DiscoveryManager.getInstance().allDevices.clear()
        DiscoveryManager.getInstance().compatibleDevices.clear()

        //--- Start
        handler.postDelayed(WorkerRunnable(this, 0), 400)
    }

    /**
     * Sends the head command, removes it, and runs again 100 ms later. For example, with three
     * commands queued they go out at t, t+100 and t+200, and the fourth pass finds the buffer
     * empty and stops. With no currentTv the chain stops and commands stay queued.
     */
    fun sendCommandFromBuffer() {
        //--- Check
        if (commandBuffer.isEmpty()) return
        if (currentTv == null) return

        //--- Send worker
        try {
            val cmd = commandBuffer[0]
            CommandTask(this, currentTv!!.ip, cmd.cmd.command)
        } catch (e: java.lang.Exception) {
            Log.e("WorkerTV", "sendCommandFromBuffer", e)
        }
        //---
        commandBuffer.removeAt(0)
        handler.removeCallbacks(sendRunnable)
        handler.postDelayed(sendRunnable, 100)
    }

    /**
     * Rechecks once per second. For example, with lastActivityTime = 1000000 it stops once the
     * clock passes 1300000. A value of 0 means no activity was recorded, so it never times out.
     */
    fun widgetCheck() {
        if (lastActivityTime > 0 && System.currentTimeMillis() > lastActivityTime + timeoutMs) {
            Log.i("WorkerTV", "widgetLeft: stop")
            Log.i("WorkerTV", "stopForeground")
            DiscoveryManager.getInstance().removeListener(discoveryListener)
            DiscoveryManager.getInstance().stop()
            // Destroying the discovery singleton means the next find or findTv call goes through
            // DiscoveryManager.init again, because isInstance then returns false.
            DiscoveryManager.destroy()
            handler.post(WorkerRunnable(this, 6))
            return
        }
        handler.removeCallbacks(widgetRunnable)
        handler.postDelayed(widgetRunnable, 1000)
    }

    /**
     * The lock is created once. Because it is reference counted, each acquire needs its own
     * release. acquire(300000) also ends the hold by itself after 5 minutes. If release is called
     * with no hold, the exception is swallowed and wakeLockHeld stays unchanged.
     */
    fun setWakeLock(v: Boolean) {
        if (powerManager == null) {
            powerManager =
                applicationContext.getSystemService(Context.POWER_SERVICE) as PowerManager
            wakeLock = powerManager!!.newWakeLock(536870913, "RemoteTV:LockPower")
            wakeLock!!.setReferenceCounted(true)
        }
        val wakeLock1: PowerManager.WakeLock? = wakeLock
        if (wakeLock1 == null) return
        try {
            if (v) {
                wakeLock1.acquire(300000)
            } else {
                wakeLock1.release()
            }
            wakeLockHeld = v
        } catch (e: java.lang.Exception) {
        }
    }

    /**
     * Follows the same lazy, reference-counted pattern as setWakeLock, but acquire() has no
     * timeout, so the lock is held until released.
     */
    fun setWifiLock(v: Boolean) {
        if (wifiManager == null) {
            wifiManager =
                applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
            wifiLock = wifiManager!!.createWifiLock(4, "RemoteTV:LockWiFi")
            wifiLock!!.setReferenceCounted(true)
        }
        val wifiLock1: WifiManager.WifiLock? = wifiLock
        if (wifiLock1 == null) return
        try {
            if (v) {
                wifiLock1.acquire()
            } else {
                wifiLock1.release()
            }
            wifiLockHeld = v
        } catch (e: java.lang.Exception) {
        }
    }

    fun workerRun() {
        Log.i("WorkerTV", "workerRun")
        stopped = false
        //--- Locks
        setWakeLock(true)
        setWifiLock(true)
        //--- Receiver
        receiver = RefreshTask(this, 12)
        val filter = IntentFilter("a_worker_samsung_tv")
        ContextCompat.registerReceiver(
            applicationContext,
            receiver,
            filter,
            ContextCompat.RECEIVER_NOT_EXPORTED
        )

        //--- Start
        find()
    }

    /**
     * Setting stopped lets doWork's loop exit. The cleanup and self-cancel run only after
     * getForegroundInfoAsync has stored a future, and doWork's own setForegroundAsync call does
     * not set that field.
     */
    fun stopWorker() {
        stopped = true
        //--- Check
        if (future != null) {
            try {
                applicationContext.unregisterReceiver(receiver)
            } catch (ignored: java.lang.Exception) {
            }
            setWakeLock(false)
            setWifiLock(false)
            val wifi_worker_stop = WorkManager.getInstance(applicationContext)
            // This is the Worker's own UUID, so only this job is cancelled.
            val wifiWorker2 = id
            wifi_worker_stop.cancelWorkById(wifiWorker2)
        }
    }

    companion object {

        @JvmStatic
        @Throws(
            KeyManagementException::class,
            KeyStoreException::class,
            NoSuchAlgorithmException::class,
            NoSuchProviderException::class
        )
        /**
         * Probes port 8080 with 2-second connect, read and write timeouts. OkHttp follows
         * redirects by default, so the code checked is the final one. For example, a final 200
         * returns true and 404 returns false, while a refused connection or a timeout throws
         * IOException to the caller.
         */
        fun checkHttp(tv: Tv): Boolean {
            val addr = "http://" + tv.ip + ":8080"
            val clientBuilder = OkHttpClient.Builder()
            val unit = TimeUnit.SECONDS
            clientBuilder.connectTimeout(2L, unit)
            clientBuilder.readTimeout(2L, unit)
            clientBuilder.writeTimeout(2L, unit)
            val httpClient = clientBuilder.build()

            //---
            val requestBuilder = Request.Builder()
            requestBuilder.url(addr)
            val request = requestBuilder.build()

            //--- Exec
            val response: Response = httpClient.newCall(request).execute()
            val r = response.code == 200
            response.close()
            return r
        }

        @JvmStatic
        fun refreshConnected(tv: WorkerTV, device: ConnectableDevice) {
            var match = false
            val devices = tv.settings.getTvList(TvListType.USER)

            //--- Check
            try {
                for (i in devices.indices) {
                    // Inside the loop this tv is a stored Tv and hides the WorkerTV parameter.
                    val tv = devices[i]
                    if (tv.device.getId() == device.getId()) {
                        // Only a change between two non-null addresses counts. The first such
                        // entry is replaced by the live device and the loop stops.
                        if (tv.device.getLastKnownIPAddress() != null && device.getIpAddress() != null && tv.device.getLastKnownIPAddress() != device.getIpAddress()) {
                            Log.i("WorkerTV", "Device: " + device.getFriendlyName() + ": UPD ip address from " + tv.device.getLastKnownIPAddress() + " to " + device.getIpAddress())
                            tv.device = device
                            match = true
                            break
                        }
                    }
                }
            } catch (e: java.lang.Exception) {
                Log.e("WorkerTV", "connectRefresh -> Check ip devices error!", e)
            }

            //--- Save
            if (match) {
                tv.settings.saveTvList(devices, TvListType.USER)
                Log.i("WorkerTV", "IP address updated!")
            }

            //--- Skip while the current device is still connected and nothing changed
            if (tv.currentTv != null && !(tv.currentTv!!.device != null && tv.currentTv!!.device.isConnected() == false) && !match) return

            //--- Connected
            val DefaultTvListId = tv.settings.getDefaultTvId()
            var currentTv: Tv? = null

            //--- Refresh
            for (t in devices) {
                if (t.deviceListId == DefaultTvListId) {
                    currentTv = t
                    break
                }
            }
            // If the default id matches no stored TV, it only logs; otherwise it pre-connects only
            // when the discovered device is the default one.
            if (currentTv == null) Log.i("WorkerTV", "connectRefresh: default empty! go to device pref and set default")
            else if (device.id == currentTv.device.id) {
                Log.d("WorkerTV", "connectRefresh: try connect to " + device.friendlyName)
                tv.preConnect(currentTv)
            }
        }
    }
}
