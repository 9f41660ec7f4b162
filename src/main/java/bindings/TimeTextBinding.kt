package bindings

import android.view.View

/** The three views of a time text layout; kind 0 curved, 1 plain. */
class TimeTextBinding(val timeTextClock: View, val timeTextDivider: View, val timeTextTitle: View, val kind: Int)
