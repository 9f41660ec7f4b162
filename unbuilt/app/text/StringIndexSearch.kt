/*
 * invoke picks a strategy from mode and reports a match as a start index plus a length. A char
 * search goes to e_2.b1 and reports length 1. A string search either hands one case-sensitive
 * string to e_2.a1 or scans positions itself.
 */
package app.text

import A1.g_2
import app.text.e_2
import app.text.m_2

// Finds the first match at or after the start index and returns its index and length:
// mode 0 looks for any of the given chars, any other mode for any of the given strings.
class StringIndexSearch(
    val target: Any,
    val ignoreCase: Boolean,
    val mode: Int,
) : Function2<CharSequence, Int, g_2<Int, Int>?> {

    override fun invoke(sequence: CharSequence, startIndex: Int): g_2<Int, Int>? {
        return when (mode) {
            0 -> {
                val index = e_2.b1(sequence, target as CharArray, startIndex, ignoreCase)
                if (index < 0) null else g_2(index, 1)
            }
            else -> findStrings(sequence, startIndex)
        }
    }

    private fun findStrings(
        sequence: CharSequence,
        startIndex: Int
    ): g_2<Int, Int>? {
        val strings = target as List<String>
        // This fast path is used only for one string matched case-sensitively, and it passes
        // startIndex unclamped; the scan path below clamps a negative start to 0.
        val firstMatch: g_2<Int, String>? = if (!ignoreCase && strings.size == 1) {
            val q = strings.first()
            val index = e_2.a1(sequence, q, startIndex, false, 4)
            if (index >= 0) g_2(index, q) else null
        } else {
            val normalizedStartIndex = if (startIndex < 0) 0 else startIndex
            findFirstMatch(sequence, strings, normalizedStartIndex)
        }
        return firstMatch?.let { match ->
            g_2(match.b, (match.c as String).length)
        }
    }

    private fun findFirstMatch(
        sequence: CharSequence,
        strings: List<String>,
        from: Int,
    ): g_2<Int, String>? {
        // The range includes sequence.length, and at each index the strings are tried in list
        // order, so the earliest position wins and ties go to the earlier string. For example, in
        // "abcab" with ["b","ab"] from 0, "ab" matches at 0 and the reported length is 2.
        val slice = from..sequence.length
        for (index in slice) {
            val matched = strings.firstOrNull {
                if (sequence is String) {
                    m_2.O0(0, index, it.length, it, sequence, ignoreCase)
                } else {
                    e_2.d1(it, 0, sequence, index, it.length, ignoreCase)
                }
            }
            if (matched != null) {
                return g_2(index, matched)
            }
        }
        return null
    }
}
