package receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.tallenia.orange.android.model.tv.Cmd
import com.tallenia.orange.android.model.tv.Command
import com.tallenia.orange.android.worker.WorkerTV

/**
 * Kind 12: the worker's receiver for "a_worker_samsung_tv". cmd_key (p_key) and cmd_channel (p_channel, sent as
 * its digits) go through the command buffer; cmd_background (p_time: when the app left, -1 when it came back)
 * sets the idle timer; cmd_disconnect stops the worker; cmd_find searches again; cmd_connect (p_id, -1 for the
 * current box) connects a box of the user's list.
 */
class RefreshTask(val worker: WorkerTV, val kind: Int) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        when (intent.getStringExtra("cmd")) {
            "cmd_key" -> {
                @Suppress("DEPRECATION")
                val key = intent.getSerializableExtra("p_key") as? Command ?: return
                send(listOf(key))
            }
            "cmd_channel" -> {
                val channel = intent.getIntExtra("p_channel", -1)
                if (channel < 0) return
                send(channel.toString().map { Command.fromInt(Command.KEY_0.command + (it - '0')) })
            }
            "cmd_background" -> {
                val time = intent.getLongExtra("p_time", -1L)
                worker.lastActivityTime = if (time > 0) time else 0L
            }
            "cmd_disconnect" -> {
                worker.deviceDisconnect()
                worker.stopWorker()
            }
            "cmd_find" -> worker.find()
            "cmd_connect" -> worker.findTv(intent.getLongExtra("p_id", -1L))
        }
    }

    private fun send(keys: List<Command>) {
        // A key pressed while the app is in the background restarts the idle timer.
        if (worker.lastActivityTime > 0) worker.lastActivityTime = System.currentTimeMillis()
        keys.forEach { worker.commandBuffer.add(Cmd(it)) }
        worker.sendCommandFromBuffer()
    }
}
