package app.wear.data

import android.view.View
import android.widget.TextView
import androidx.wear.widget.CurvedTextView

/**
 * Kind 5: the manager of a screen's lazy views, which reset() drops when a new view is inflated.
 * Kinds 3 (CurvedTextView) and 4 (TextView): a time text view, with its text and colour.
 */
class ViewBinder {
    val kind: Int
    lateinit var view: View
    private val properties = ArrayList<LazyProperty<*, *>>()

    constructor(kind: Int) {
        this.kind = kind
    }

    constructor(view: View, kind: Int) {
        this.view = view
        this.kind = kind
    }

    val curved: CurvedTextView get() = view as CurvedTextView

    fun register(property: LazyProperty<*, *>) = synchronized(properties) { properties.add(property) }

    fun reset() = synchronized(properties) { properties.forEach { it.reset() } }

    fun setText(text: CharSequence?) {
        if (kind == 3) curved.setText(text?.toString() ?: "") else (view as TextView).text = text
    }

    fun setTextColor(color: Int) {
        if (kind == 3) curved.setTextColor(color) else (view as TextView).setTextColor(color)
    }
}
