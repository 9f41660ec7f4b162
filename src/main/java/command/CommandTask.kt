package command

import app.wear.remote.TvCommandSender
import com.tallenia.orange.android.worker.WorkerTV

/** The worker's key to the box. */
class CommandTask(val worker: WorkerTV, ip: String, code: Int) : TvCommandSender(ip, code, 0)
