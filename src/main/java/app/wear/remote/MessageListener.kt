/*
 * Logs the path of each message received through the Wear message API, and does nothing else with
 * it.
 */
package app.wear.remote

import android.util.Log
import com.google.android.gms.wearable.MessageClient
import com.google.android.gms.wearable.MessageEvent

class MessageListener : MessageClient.OnMessageReceivedListener {
    override fun onMessageReceived(messageEvent: MessageEvent) {
        Log.i("MessageListener", "onMessageReceived: " + messageEvent.path)
    }
}
