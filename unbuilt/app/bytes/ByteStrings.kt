package app.bytes

import app.buffer.Buffer
import app.buffer.Options
import app.buffer.Segment
import java.io.EOFException

@JvmField
val HEX_DIGITS_BYTES = "0123456789abcdef".toByteArray()

/**
 * Reads the line that ends with the newline at [limit] and consumes that newline.
 * A carriage return right before the newline is dropped as well.
 */
@Throws(EOFException::class)
internal fun Buffer.readLineStrict(limit: Long): String {
  // With limit 0 there is no byte before the newline, and getByte(-1) would be out of range.
  if (limit > 0L) {
    val lineEnd = limit - 1L
    if (getByte(lineEnd) == '\r'.code.toByte()) {
      val result = readString(lineEnd, Charsets.UTF_8)
      // Consumes the "\r\n" pair: for "ab\r\n" with limit 3 this returns "ab" and skips 2 bytes.
      skip(2L)
      return result
    }
  }

  return readString(limit, Charsets.UTF_8).also { skip(1L) }
}

/**
 * Walks the trie of [options] over the bytes of this buffer and returns the index of the
 * matched option, -1 if nothing matches, or -2 if [selectTruncated] is set and the buffer
 * ran out before the match was decided.
 */
internal fun Buffer.selectPrefix(options: Options, selectTruncated: Boolean): Int {
  // An empty buffer cannot decide any match.
  val head = head ?: return if (selectTruncated) -2 else -1

  var segment: Segment? = head
  var data = head.data
  var pos = head.pos
  var limit = head.limit

  val trie = options.trie
  var result = -1
  var scanOrSelectIndex = 0

  scan@ while (true) {
    val possiblePrefix = trie[scanOrSelectIndex++]
    val nextStep = trie[scanOrSelectIndex++]
    // -1 means no option ends at this node; otherwise keep the latest, longest match so far.
    if (nextStep != -1) result = nextStep

    if (segment == null) break

    val nextNode: Int
    // A negative value is a scan of that many literal bytes; a positive one selects among that
    // many branches.
    if (possiblePrefix < 0) {
      // Scan through the byte strings.
      val rangeLimit = scanOrSelectIndex - possiblePrefix
      while (true) {
        val b = data[pos++].toInt() and 0xff
        val scanByte = trie[scanOrSelectIndex++]

        if (b != scanByte) return result

        val scanComplete = scanOrSelectIndex == rangeLimit
        if (pos == limit) {
          segment = segment!!.next!!
          pos = segment.pos
          data = segment.data
          limit = segment.limit
          // Segments form a ring, so coming back to head means the buffer is exhausted.
          if (segment === head) {
            if (!scanComplete) break@scan // We were exhausted before the scan completed.
            segment = null // We were exhausted at the end of the scan.
          }
        }

        if (scanComplete) {
          nextNode = trie[scanOrSelectIndex]
          break
        }
      }
    } else {
      // Select within the branches.
      val b = data[pos++].toInt() and 0xff
      val rangeLimit = scanOrSelectIndex + possiblePrefix
      while (true) {
        if (scanOrSelectIndex == rangeLimit) return result // There was no prefix match.
        if (b == trie[scanOrSelectIndex]) {
          nextNode = trie[scanOrSelectIndex + possiblePrefix]
          if (pos == limit) {
            segment = segment!!.next!!
            pos = segment.pos
            data = segment.data
            limit = segment.limit
            if (segment === head) {
              segment = null
            }
          }
          break
        }
        scanOrSelectIndex++
      }
    }

    // A non-negative value is a matched option index; a negative one is the negated offset of the
    // next node.
    if (nextNode >= 0) return nextNode
    scanOrSelectIndex = -nextNode
  }

  // Reached only when the bytes ran out before the match was decided.
  if (selectTruncated) return -2

  return result
}
