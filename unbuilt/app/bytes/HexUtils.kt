package app.bytes

import app.buffer.SegmentedByteString

@JvmField
val HEX_DIGIT_CHARS = charArrayOf('0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f')

/**
 * Returns the value of this hexadecimal digit.
 *
 * @throws IllegalArgumentException if this is not a hex digit.
 */
fun Char.hexDigitValue(): Int {
  // Both cases are accepted: 'b' and 'B' both give 11.
  return when (this) {
    in '0'..'9' -> this - '0'
    in 'a'..'f' -> this - 'a' + 10
    in 'A'..'F' -> this - 'A' + 10
    else -> throw IllegalArgumentException("Unexpected hex digit: $this")
  }
}

/** Returns the index of the segment that holds the byte at [pos]. */
fun SegmentedByteString.segment(pos: Int): Int {
  // The directory holds the end offset of each segment, so search for pos + 1.
  val target = pos + 1
  var low = 0
  var high = segments.size - 1
  while (low <= high) {
    // ushr keeps the midpoint non-negative even if low + high overflows Int.
    val mid = (low + high) ushr 1
    val midValue = directory[mid]
    when {
      midValue < target -> low = mid + 1
      midValue > target -> high = mid - 1
      else -> return mid
    }
  }
  // Not found exactly: the segment is at the insertion point.
  return low
}
