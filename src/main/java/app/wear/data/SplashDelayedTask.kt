package app.wear.data

import android.content.Intent
import com.tallenia.orange.android.activity.ActivityConnect
import com.tallenia.orange.android.activity.ActivityMain
import com.tallenia.orange.android.activity.ActivitySplash
import com.tallenia.orange.android.AppTv

/** Kind 4: leaves the splash for the connect screen when no box is chosen yet, else for the remote screen. */
class SplashDelayedTask(val activity: ActivitySplash, val kind: Int) : Runnable {
    override fun run() {
        if (activity.isFinishing) return
        val chosen = (activity.application as AppTv).preferences.getDefaultTvId() != 0L
        val intent = Intent(activity, if (chosen) ActivityMain::class.java else ActivityConnect::class.java)
        intent.putExtra("o_premium", activity.intent.getBooleanExtra("o_premium", false))
        activity.startActivity(intent)
        activity.finish()
    }
}
