package app.ui

import android.app.Activity
import android.view.View
import com.google.android.gms.wearable.Wearable

/** Kind 1, the watch's premium button: asks the phone to show its premium offer, then closes the screen. */
class PremiumClickListener(val activity: Activity, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        Wearable.getMessageClient(activity).sendMessage("phone", "/open_premium", ByteArray(0))
        activity.finish()
    }
}
