package edge

import androidx.activity.ComponentActivity
import androidx.activity.enableEdgeToEdge

object WindowSetup {
    fun enable(activity: ComponentActivity) = activity.enableEdgeToEdge()
}
