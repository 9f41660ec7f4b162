package views

import android.view.View
import android.view.ViewGroup

object ViewLookup {
    /** The view with this id below root, root itself left out. */
    fun findChildById(id: Int, root: View): View? {
        if (root !is ViewGroup) return null
        for (i in 0 until root.childCount) {
            val found = root.getChildAt(i).findViewById<View>(id)
            if (found != null) return found
        }
        return null
    }
}
