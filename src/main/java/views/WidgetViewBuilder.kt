/*
 * Builds the RemoteViews for one widget from its size and the saved mode. It attaches a broadcast
 * PendingIntent to every key id in the table and one to the mode button. The receiver tells keys
 * apart by their extras, and the system tells the intents apart by their request codes.
 */
package views

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import com.tallenia.orange.android.R
import com.tallenia.orange.android.model.tv.Command
import com.tallenia.orange.android.receiver.WidgetReceiver

/**
 * A widget's view by its size (dp): under 100 high the small one, under 250 wide the medium one, else the large
 * one; in mode 2 (pref_widget_mode) the digits. Each key is a broadcast to WidgetReceiver (cmd_key, p_key,
 * p_widget); the mode key switches the mode (cmd_main_mode, p_mode).
 */
object WidgetViewBuilder {
    private val keys = mapOf(
        R.id.w_power to Command.KEY_POWER, R.id.w_up to Command.KEY_UP, R.id.w_down to Command.KEY_DOWN,
        R.id.w_left to Command.KEY_LEFT, R.id.w_right to Command.KEY_RIGHT, R.id.w_enter to Command.KEY_ENTER,
        R.id.w_back to Command.KEY_BACK, R.id.w_home to Command.KEY_HOME, R.id.w_volup to Command.KEY_VOLUP,
        R.id.w_voldown to Command.KEY_VOLDOWN, R.id.w_mute to Command.KEY_MUTE, R.id.w_play to Command.KEY_PLAY,
        R.id.w_chup to Command.KEY_CHUP, R.id.w_chdown to Command.KEY_CHDOWN, R.id.w_0 to Command.KEY_0,
        R.id.w_1 to Command.KEY_1, R.id.w_2 to Command.KEY_2, R.id.w_3 to Command.KEY_3, R.id.w_4 to Command.KEY_4,
        R.id.w_5 to Command.KEY_5, R.id.w_6 to Command.KEY_6, R.id.w_7 to Command.KEY_7, R.id.w_8 to Command.KEY_8,
        R.id.w_9 to Command.KEY_9
    )

    fun buildWidgetView(context: Context, minWidth: Int, minHeight: Int): RemoteViews {
        // Mode is 1 when nothing was saved, and any value but 2 behaves as 1.
        val mode = context.getSharedPreferences("pref.dat", Context.MODE_PRIVATE).getInt("pref_widget_mode", 1)
        val layout = when {
            // Height is checked before mode, so a short widget stays small even in digit mode.
            // Sizes of 0 miss the 1.. ranges, so height 0 and width 0 in mode 1 give the large
            // layout.
            minHeight in 1..99 -> R.layout.widget_small
            mode == 2 -> R.layout.widget_digits
            minWidth in 1..249 -> R.layout.widget_medium
            else -> R.layout.widget_large
        }
        val views = RemoteViews(context.packageName, layout)
        for ((id, key) in keys) {
            // Extras do not count when PendingIntents are matched, so using the id as request code
            // keeps each key's intent from replacing another's under FLAG_UPDATE_CURRENT.
            val intent = Intent(context, WidgetReceiver::class.java).putExtra("cmd", "cmd_key")
                .putExtra("p_key", key).putExtra("p_widget", true)
            views.setOnClickPendingIntent(id, PendingIntent.getBroadcast(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
        }
        // The button carries the other mode: 2 sends 1, and anything else sends 2.
        val modeIntent = Intent(context, WidgetReceiver::class.java).putExtra("cmd", "cmd_main_mode")
            .putExtra("p_mode", if (mode == 2) 1 else 2)
        views.setOnClickPendingIntent(R.id.w_mode, PendingIntent.getBroadcast(context, R.id.w_mode, modeIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
        return views
    }
}
