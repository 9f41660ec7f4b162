package com.tallenia.orange.android.model.tv

import com.connectsdk.device.ConnectableDevice

/**
 * A TV box the phone knows: found on the network (TvListType.FOUND) or chosen by the user (USER), where
 * deviceListId tells it apart. Stored as JSON in the preferences.
 */
class Tv(
    var device: ConnectableDevice,
    @JvmField var name: String,
    var deviceListId: Long
) {
    val ip: String get() = device.ipAddress

    fun getName(): String = name
}
