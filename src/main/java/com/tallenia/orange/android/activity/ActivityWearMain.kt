/*
 * Runs the app's main screen: onCreate requests permissions, shows a TabsFragment and starts
 * TvStatusTask threads, adding a RippleFragment on top when no TV id is stored. onResume and
 * onPause work as a pair: onResume requests a Wi-Fi network unless utilsWifi.networkHeld is set
 * and registers the three Wearable listeners, and onPause removes the same listener instances and
 * releases the network. Each resume also reloads tvAddress and starts a kind-1 TvStatusTask.
 * sendKey depends on that loaded address and on a subscription flag, and either sends through
 * TvCommandSender or opens ActivityWearPremium, while refreshChannelsFav hands stored favourites
 * to ChannelsFavLoader.
 */
package com.tallenia.orange.android.activity

import app.wear.ChannelsFavLoader
import app.tasks.TvStatusTask
import app.ui.RippleFragment
import app.ui.TabsFragment
import app.wear.data.AppSettings
import app.wear.data.UtilsWifi
import app.wear.permission.PermissionRequester
import app.wear.permission.PermissionRequesterApi31
import com.tallenia.orange.android.AppTv
import com.tallenia.orange.android.model.tv.Command
import com.tallenia.orange.android.model.realm.ChannelWithIcon
import com.google.android.gms.wearable.Wearable
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import app.wear.remote.CapabilityListener
import app.wear.remote.DataListener
import app.wear.remote.MessageListener
import app.wear.remote.TvCommandSender
import android.content.Context
import android.content.Intent
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity

class ActivityWearMain : AppCompatActivity() {

    var mainFragment: TabsFragment? = null
    /**
     * In this class it is set to true only in onCreate's branch where no nonzero pref_tv_current
     * is stored.
     */
    var isFirstLaunch: Boolean = false
    /**
     * Stays null until the first onResume calls loadTvAddress; sendKey treats null the same as
     * "none" and sends nothing.
     */
    var tvAddress: String? = null

    /**
     * The three listeners are created once per activity, so onPause removes exactly the instances
     * that onResume added.
     */
    val dataListener = DataListener(this)

    val messageListener: MessageListener = MessageListener()

    val capabilityListener: CapabilityListener = CapabilityListener()

    lateinit var preferences: AppSettings

    lateinit var utilsWifi: UtilsWifi

    override fun onCreate(savedInstanceState: Bundle?) {
        // API 31 and above uses PermissionRequesterApi31, older versions PermissionRequester; the request is made before
        // super.onCreate.
        val permissionRequester = if (Build.VERSION.SDK_INT >= 31) {
            PermissionRequesterApi31(this)
        } else {
            PermissionRequester(this)
        }
        permissionRequester.requestPermissions()

        super.onCreate(savedInstanceState)
        setContentView(2131623968)

        val context = applicationContext
        preferences = AppSettings(context, 0)
        utilsWifi = UtilsWifi(this, 3)

        val args = Bundle()
        val tabsFragment = TabsFragment()
        tabsFragment.arguments = args
        mainFragment = tabsFragment
        val transaction = supportFragmentManager.beginTransaction()
        val fragmentId = 2131427346
        transaction.replace(fragmentId, mainFragment!!, "f_main")
        transaction.addToBackStack("f_main")
        transaction.commitAllowingStateLoss()

        val prefName = "pref.dat"
        val prefs = preferences.context.getSharedPreferences(prefName, Context.MODE_PRIVATE)
        // A stored id of 0 or a missing key counts as no chosen TV. Both branches start
        // TvStatusTask kinds 0 and 2; only the else branch sets isFirstLaunch and pushes the
        // ripple fragment.
        if (prefs.getLong("pref_tv_current", 0L) != 0L) {
            val firstTask = TvStatusTask(this, 0)
            Thread(firstTask).start()
            val secondTask = TvStatusTask(this, 2)
            Thread(secondTask).start()
        } else {
            isFirstLaunch = true
            val statusTask = TvStatusTask(this, 0)
            Thread(statusTask).start()
            val searchTask = TvStatusTask(this, 2)
            Thread(searchTask).start()

            val rippleArgs = Bundle()
            val rippleFragment = RippleFragment()
            rippleFragment.arguments = rippleArgs
            // Runs the queued f_main transaction before f_connect is built, so the ripple fragment
            // replaces a TabsFragment that is already added and sits above it on the back stack.
            supportFragmentManager.executePendingTransactions()
            val fragmentTransaction = supportFragmentManager.beginTransaction()
            val connectFragmentId = 2131427346
            fragmentTransaction.replace(connectFragmentId, rippleFragment, "f_connect")
            fragmentTransaction.addToBackStack("f_connect")
            fragmentTransaction.commitAllowingStateLoss()
        }
    }

    override fun onPause() {
        Wearable.getDataClient(this).removeListener(dataListener)
        Wearable.getMessageClient(this).removeListener(messageListener)
        Wearable.getCapabilityClient(this).removeListener(capabilityListener)

        // The network is released only while utilsWifi.networkHeld is set. The process binding is dropped
        // before the callback is unregistered, then the flag is cleared.
        if (!utilsWifi.networkHeld) {
            Log.i("UtilsWifi", "wifiFree (!)")
        } else {
            val connectivityManager = utilsWifi.connectivityManager
            connectivityManager.bindProcessToNetwork(null)
            connectivityManager.unregisterNetworkCallback(utilsWifi.networkCallback)
            utilsWifi.networkHeld = false
            Log.i("UtilsWifi", "wifiFree")
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // If utilsWifi.networkHeld is already set, no second request is made and only a log line is written.
        if (utilsWifi.networkHeld) {
            Log.i("UtilsWifi", "wifiRequired (!)")
        } else {
            // This branch does not set networkHeld; onPause releases the network and unregisters
            // networkCallback only when that flag is true.
            val networkRequest = NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .build()
            utilsWifi.connectivityManager.requestNetwork(networkRequest, utilsWifi.networkCallback)
            Log.i("UtilsWifi", "wifiRequired")
        }

        Wearable.getDataClient(this).addListener(dataListener)
        Wearable.getMessageClient(this).addListener(messageListener)
        Wearable.getCapabilityClient(this)
            .addListener(
                capabilityListener,
                Uri.parse("wear://"),
                1
            )

        // Because the address is reloaded on each resume, sendKey uses the pref_tv_current_ip
        // value stored at the latest resume; a kind-1 TvStatusTask then runs on a new thread every
        // time.
        loadTvAddress()
        Thread(TvStatusTask(this, 1)).start()
    }

    /**
     * After this runs, tvAddress is never null: a missing key gives "none", as does a phone with no
     * box. sendKey sends nothing to either.
     */
    fun loadTvAddress() {
        val prefName = "pref.dat"
        val key = "pref_tv_current_ip"
        val prefs = preferences.context.getSharedPreferences(prefName, Context.MODE_PRIVATE)
        val defaultValue = "none"
        val address = prefs.getString(key, defaultValue)
        tvAddress = address ?: defaultValue
    }

    fun refreshChannelsFav() {
        val app = getApplication() as AppTv
        val language = app.preferences.getPreferredLanguage()
        // Any value other than "pl" maps to "fr": "pl" gives "pl", and "en" gives "fr".
        val languageCode = if (language != "pl") "fr" else "pl"
        val prefName = "pref.dat"
        val key = "pref_channels_fav"
        val prefs = preferences.context.getSharedPreferences(prefName, Context.MODE_PRIVATE)
        // When no favourites are stored, the method returns before parsing and no
        // ChannelsFavLoader is made.
        val favouriteJson = prefs.getString(key, null) ?: return
        // The anonymous TypeToken subclass keeps the ArrayList<ChannelWithIcon> element type,
        // which Gson needs to build ChannelWithIcon objects instead of generic maps.
        val channelsFavorite = Gson().fromJson<ArrayList<ChannelWithIcon>>(
            favouriteJson,
            object : TypeToken<ArrayList<ChannelWithIcon>>() {}.type
        )
        ChannelsFavLoader(this, channelsFavorite, languageCode)
    }

    fun sendKey(command: Command) {
        if (tvAddress == null || tvAddress == "none") {
            Log.i("ActivityMain", "sendKey: Tv no connected")
            return
        }

        val app = getApplication() as AppTv
        val prefName = "quanticapps_premium.dat"
        val key2 = "pref_subscribe"
        // The subscription flag lives in a separate preferences file, read through the
        // application's AppSettings context; a missing key means not subscribed.
        val prefs = app.preferences.context.getSharedPreferences(prefName, Context.MODE_PRIVATE)
        val isSubscribed = prefs.getBoolean(key2, false)

        if (!isSubscribed) {
            // Without a subscription, KEY_POWER and the four arrow keys open ActivityWearPremium
            // and send nothing; for example KEY_UP stops here, while any other command falls
            // through to TvCommandSender.
            when (command) {
                Command.KEY_POWER,
                Command.KEY_LEFT,
                Command.KEY_RIGHT,
                Command.KEY_UP,
                Command.KEY_DOWN -> {
                    val intent = Intent(this, ActivityWearPremium::class.java)
                    startActivity(intent)
                    return
                }
                else -> {}
            }
        }
        // tvAddress cannot be null here because of the check above; the command's command value
        // and 1 are passed to the sender.
        TvCommandSender(tvAddress!!, command.command, 1)
    }

    companion object {
        val DEFAULT_ID = 0
    }
}
