/*
 * Writes widget events to the debug log.
 */
package logs

import android.util.Log

object WidgetLog {
    /**
     * The id is appended straight after the text, with no separator.
     */
    fun log(appWidgetId: Int, text: String, tag: String) = Log.d(tag, "$text$appWidgetId")
}
