// The else branch of app.ui.EventBroadcastReceiver.onReceive (a listener nothing of the app implements), kept out
// of the build (README).
import app.receiver.BroadcastListener

            else -> {
                (target as BroadcastListener).onBroadcastReceived()
            }
