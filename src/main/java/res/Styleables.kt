package res

import com.tallenia.orange.android.R

object Styleables {
    /** TimeText's attributes: 0 the title colour, 1 the title. */
    val TIME_TEXT: IntArray get() = R.styleable.TimeText
}
